/*
 * Handles a click on a download row's delete icon. It shows a confirmation dialog naming the book,
 * and the actual delete waits for DownloadDeleteConfirm to receive a yes.
 */
package com.bratevel.reader.adapter;

import android.view.View;

import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.view.ConfirmDialog;

final class DownloadDeleteListener implements View.OnClickListener {
	DownloadItem book;
	final DownloadAdapter adapter;
 
	public DownloadDeleteListener(DownloadAdapter downloadAdapter, DownloadItem book) {
		this.adapter=downloadAdapter;
		this.book = book;
	}

	@Override
	public final void onClick(View v) {
		// 弹出对话框确认用户操作
		ConfirmDialog dialog = new ConfirmDialog(v.getContext());
		dialog.setTitle("确定删除《" + book.getTitle() + "》吗？");
		dialog.setListener(new DownloadDeleteConfirm(this));
		dialog.show();
	}
}
