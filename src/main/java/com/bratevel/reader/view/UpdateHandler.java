/*
 * Receives the update checker's result and always closes the loading dialog first. It then shows a
 * toast for codes 0 and 9, or an UpdateDialog built from the VersionInfo in message.obj for code
 * 8.
 */
package com.bratevel.reader.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bratevel.reader.model.VersionInfo;

/**
 * 更新线程handler
 */
final class UpdateHandler extends Handler {
	final AboutPanel owner;

	UpdateHandler(AboutPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		if (owner.updateDialog != null) {
			owner.updateDialog.dismiss();
		}
		switch (message.what) {
		case 0: {
			Toast.makeText(owner.context, "网络数据异常", Toast.LENGTH_SHORT).show();
			break;
		}
		case 9: {
			Toast.makeText(owner.context, "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
			break;
		}
		case 8: {
			VersionInfo version = (VersionInfo) message.obj;
			UpdateDialog dialog = new UpdateDialog(owner.context, version);
			dialog.show();
			break;
		}
		}
	}

}
