/*
 * Turns message codes from worker threads into work on the main activity: 13 shows the loading
 * dialog, 14 hides it, 8 opens an update dialog and 15 reports a deleted download; other codes are
 * ignored.
 */
package com.bratevel.reader.ui;

import android.os.Handler;
import android.os.Message;

import com.bratevel.reader.model.VersionInfo;
import com.bratevel.reader.util.DialogUtils;
import com.bratevel.reader.view.UpdateDialog;

final class MainHandler extends Handler
{
	 final MainActivity activity;

	MainHandler(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == 14)
		{
			 try
			 {
				 // If 14 arrives before any 13, the dialog is null; the exception is caught and
				 // printed.
				 if (this.activity.loadingDialog.isShowing())
					 this.activity.loadingDialog.dismiss();
			 }
			 catch (Exception e)
			 {
				 e.printStackTrace();
			 }
		}
		else if (msg.what == 13)
		{
			 // Created on the first 13 and reused after that.
			 if (this.activity.loadingDialog == null)
				 this.activity.loadingDialog = DialogUtils.createLoadingDialog(this.activity, "加载中...", false);
			 if (!this.activity.loadingDialog.isShowing())
				 this.activity.loadingDialog.show();
		}
		else if (msg.what == 8)
		{
			VersionInfo versionInfo = (VersionInfo)msg.obj;
			UpdateDialog ud = new UpdateDialog(activity, versionInfo);
			ud.show();
		}
		else if (msg.what == 15)
		{
			this.activity.onDownloadDeleted();
		}
	}
}
