/*
 * Loops while the owner's running flag is true, posting an empty message to the owner's handler
 * and then sleeping one second. An interrupt ends the loop early.
 */
package com.bratevel.reader.view;

/**
 * 下载列表显示期间，每秒刷新一次进度
 */
final class DownloadThread extends Thread {
	final DownloadView owner;

	DownloadThread(DownloadView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		while (owner.running) {
			owner.handler.sendEmptyMessage(0);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
		}
		// Cleared on both exit paths, so afterwards the owner holds no thread.
		owner.downloadThread = null;
	}
}
