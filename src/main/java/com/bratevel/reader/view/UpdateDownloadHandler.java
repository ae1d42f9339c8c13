/*
 * Updates UpdateDialog from messages on the creating thread's looper. Code 10 shows progress taken
 * from msg.obj, 11 switches the dialog to its installed state, 12 reports a network error, and any
 * other code is ignored.
 */
package com.bratevel.reader.view;

import android.os.Handler;
import android.os.Message;

/**
 * 自动更新处理类
 */
final class UpdateDownloadHandler extends Handler {
    final UpdateDialog owner;

    UpdateDownloadHandler(UpdateDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case 10:
                Object obj = msg.obj;
                // A progress message without obj leaves the earlier text unchanged.
                if (obj != null) {
                    // obj is shown through toString(), so any object type can carry the progress.
                    owner.loadText.setText("已下载:" + obj.toString());
                }
                break;

            case 11:
                owner.showInstalledState();
                break;

            case 12:
                owner.loadText.setText("网络出错");
                break;

            default:
                break;
        }
    }
}
