/*
 * Runs when the user confirms deleting a download. Only if the record is removed from dataStore
 * does it unqueue the book and stop it when it is the active download. It then removes the book
 * from the manager and from the adapter, deletes its folder under the magazine root named by its
 * id, and shows a toast.
 */
package com.bratevel.reader.adapter;

import android.widget.Toast;

import com.bratevel.reader.util.AppPaths;
import com.bratevel.reader.util.FileUtils;
import com.bratevel.reader.view.ConfirmListener;

 final class DownloadDeleteConfirm implements ConfirmListener {
	DownloadDeleteConfirm(DownloadDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	final DownloadDeleteListener deleteListener;
	@Override
	public final void onYes() {
		if (deleteListener. adapter.dataStore.deleteTask(deleteListener.book)) {
			deleteListener. book.setQueued(false);
			if  (deleteListener. adapter.downloadManager.isDownloading( deleteListener.book)) {
				 deleteListener. adapter.downloadManager.finishCurrent();
			}
			 deleteListener. adapter.downloadManager.removeTask(deleteListener.book);
			// 从下载列表视图中移除
			deleteListener.adapter.remove( deleteListener.book);

			FileUtils.deleteFolder(AppPaths.getMagazineRootDir() +  deleteListener.book.getId());
			Toast.makeText( deleteListener.adapter.getContext(), "删除成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onNo() {
	}
}
