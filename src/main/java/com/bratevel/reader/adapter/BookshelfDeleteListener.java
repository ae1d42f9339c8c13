/*
 * Handles a click on a shelf row's delete icon. It shows a confirmation dialog titled with the
 * book's name, and nothing is removed until BookshelfDeleteConfirm receives a yes.
 */
package com.bratevel.reader.adapter;

import android.view.View;

import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.view.ConfirmDialog;

final class BookshelfDeleteListener implements View.OnClickListener {
	final BookshelfAdapter adapter;
	private final DownloadItem book;

	BookshelfDeleteListener(BookshelfAdapter adapter, DownloadItem book) {
		this.adapter = adapter;
		this.book = book;
	}

	@Override
	public final void onClick(View v) {
		// 弹出对话框确认用户操作
		ConfirmDialog dialog = new ConfirmDialog(v.getContext());
		dialog.setTitle("确定删除《" + book.getTitle() + "》吗？");
		dialog.setListener(new BookshelfDeleteConfirm(this, book));
		dialog.show();
	}
}
