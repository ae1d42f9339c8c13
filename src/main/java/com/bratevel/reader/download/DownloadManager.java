/*
 * Runs one download at a time over the shared queue in AppPaths.downloadTasks. It uses a single
 * FileDownloader thread and acts as that thread's listener for success and failure. startDownload
 * checks free space and the item's directory before it creates the thread. A finished, failed or
 * abandoned download goes through finishCurrent or onDownloadSuccess to startPendingTask, which
 * picks the first item still queued. Results are written through DownloadTaskStore, a successful
 * save is passed to the registered DownloadCallback, and failures are retried on the same item up
 * to a fixed count before it leaves the queue.
 */
package com.bratevel.reader.download;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.net.DownloadStateListener;
import com.bratevel.reader.net.FileDownloader;
import com.bratevel.reader.service.DownloadSaver;
import com.bratevel.reader.util.AppPaths;

import java.io.File;

/**
 * 下载管理（单例）
 */
public final class DownloadManager implements DownloadStateListener {
	private DownloadTaskStore taskStore;
	public static DownloadManager instance;

	private DownloadCallback callback;
	private DownloadItem currentItem; // 当前正在下载的
	/**
	 * Static, so every instance shares it; it is reset whenever startPendingTask moves on and
	 * after the retry limit is reached.
	 */
	private static int retryCount = 0; // 记录重试次数.
	private FileDownloader downloader = null;
	private Context context;

	private DownloadManager(Context context) {
		this.context = context;
		taskStore = new DownloadTaskStore(context);
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	/**
	 * Clears the current downloader and the retry count, then starts only the first item still
	 * marked queued, so items that were unqueued after failing or cancelling are skipped. Any
	 * exception cancels the whole queue.
	 */
	private void startPendingTask() {
		if (AppPaths.downloadTasks.size() > 0) {
			try {
				Thread.sleep(500);
				downloader = null;
				retryCount = 0;
				for (DownloadItem pendingItem : AppPaths.downloadTasks) {
					if (pendingItem.isQueued()) {
						startDownload(pendingItem);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				cancelAll();
			}
		}
	}

	public synchronized void addTask(DownloadItem t) {
		AppPaths.downloadTasks.add(t);
	}

	public void setCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	public boolean isIdle() {
		// A FileDownloader marks itself cancelled when its run ends, so a finished thread also
		// counts as idle.
		return downloader == null ? true : downloader.isCancelled();
	}

	/**
	 * Stops the current thread, writes its item's state to the store, then moves on to the next
	 * queued item even when no thread was running.
	 */
	public void finishCurrent() {
		if (downloader != null) {
			downloader.cancel();
			currentItem = downloader.getItem();
			taskStore.updateTask(currentItem);
			downloader = null;
		}
		this.startPendingTask();
	}

	public synchronized void removeTask(DownloadItem t) {
		AppPaths.downloadTasks.remove(t);
	}

	/**
	 * Unqueues every item and clears its error code, so startPendingTask finds nothing to start
	 * until resumeAll queues them again.
	 */
	public void cancelAll() {
		if (downloader != null) {
			downloader.cancel();
		}
		for (DownloadItem t : AppPaths.downloadTasks) {
			t.setQueued(false);
			t.setErrorCode(null);
		}
		downloader = null;
	}

	public boolean isDownloading(DownloadItem t) {
		return downloader != null && t == downloader.getItem();
	}

	public void resumeAll() {
		for (DownloadItem item : AppPaths.downloadTasks) {
			item.setQueued(true);
		}
		if (isIdle()) {
			startPendingTask();
		}
	}

	public void startDownload(DownloadItem t) {
		if (isIdle()) {
			boolean result = false;
			DownloadSaver downloadSaver = new DownloadSaver();
			long storagesize = 0;
			String status = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(status)) {
				File pathFile = Environment.getExternalStorageDirectory();
				StatFs fs = new StatFs(pathFile.getPath());
				storagesize = ((long) fs.getBlockSize()) * fs.getAvailableBlocks();
			}

			// Requires at least 100000000 bytes to remain after the file. With 500000000 bytes
			// free, a 450000000-byte file leaves 50000000 and is refused. When storage is not
			// mounted the free size stays 0, so every file is refused.
			if ((storagesize - Long.parseLong(t.getFileSize())) < 100000000) {
				Toast.makeText(context, "磁盘空间不足", Toast.LENGTH_SHORT).show();
				this.cancelAll();
				result = false;
			} else if (!AppPaths.ensureMagazineDir(t.getId())) {
				// 目录建不成，移出队列，否则会反复重新开始同一本
				t.setQueued(false);
				t.setErrorCode("1");
			} else if (downloader == null) {
				result = true;
				downloader = new FileDownloader(context, t);
				downloader.setListener(this);
				downloader.start();
			}

			// Both refusal paths end here. The queue was cleared or this item was unqueued, so the
			// startPendingTask inside finishCurrent does not pick the same item again.
			if (!result) {
				// 开始下载的时候出现错误
				finishCurrent();
			}
		}
	}

	@Override
	public void onDownloadSuccess() {
		// Stamps the item with the current time in milliseconds, status 0 and progress 100. The
		// callback is notified only if that update was stored.
		currentItem = downloader.getItem();
		currentItem.setDownDate(System.currentTimeMillis() + "");
		currentItem.setStatus("0");
		currentItem.setProgress("100");
		boolean result = taskStore.updateTask(currentItem);
		if (result && callback != null) {
			callback.onItemReady(currentItem);
		}
		this.startPendingTask();
	}

	@Override
	public void onDownloadFailure() {
		if (downloader != null) {
			currentItem = downloader.getItem();
		}
		retryCount++;
		// retryCount counts failures, so the item is restarted nine times. At the tenth failure it
		// is given up on and marked with error code 1.
		if (retryCount < 10) {
			downloader = null;
			startDownload(currentItem);
		} else {
			if (currentItem != null) {
				currentItem.setQueued(false);
				currentItem.setErrorCode("1");
			}
			finishCurrent();
			retryCount = 0;
		}
	}
}
