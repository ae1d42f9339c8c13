/*
 * Starts or pauses one download. Pausing unqueues the book and stops it if it is the active
 * download. Starting queues it, clears its error code, and begins downloading at once only when
 * the manager is idle; otherwise the book stays queued.
 */
package com.bratevel.reader.adapter;

import android.view.View;
import android.widget.Button;

import com.bratevel.reader.model.DownloadItem;

final class DownloadToggleListener implements View.OnClickListener {

	public DownloadToggleListener(DownloadAdapter downloadAdapter, DownloadItem book) {
		this.adapter=downloadAdapter;
		this.book=book;
	}

	private DownloadItem book;
	final DownloadAdapter adapter;
	@Override
	public final void onClick(View v) {
		if (book.isQueued()) {
			book.setQueued(false);
			((Button) v).setText(adapter.startText);
			if (adapter.downloadManager.isDownloading(book)) {
				adapter.downloadManager.finishCurrent();
			}
		} else {
			book.setQueued(true);
			book.setErrorCode("");
			((Button) v).setText(adapter.pauseText);
			// 如果当前下载组件空闲，则立即下载
			if (adapter.downloadManager.isIdle()) {
				adapter.downloadManager.startDownload(book);
			}
		}
	}
}
