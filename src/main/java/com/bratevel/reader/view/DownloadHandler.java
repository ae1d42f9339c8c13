/*
 * Any message, whatever its code, makes DownloadView refresh on the looper of the thread that
 * created this handler; DownloadThread posts here.
 */
package com.bratevel.reader.view;

import android.os.Handler;
import android.os.Message;

/**
 * 在界面线程刷新下载列表
 */
final class DownloadHandler extends Handler {
	final DownloadView owner;

	DownloadHandler(DownloadView owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		owner.refresh();
	}
}
