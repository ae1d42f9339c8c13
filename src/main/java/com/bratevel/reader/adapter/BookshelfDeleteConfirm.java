/*
 * Runs when the user confirms deleting a shelf book. It removes the book from the static
 * shelfBooks and from the adapter's own list, then tells the callback to refresh and reports which
 * item was deleted.
 */
package com.bratevel.reader.adapter;

import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.util.AppPaths;
import com.bratevel.reader.view.ConfirmListener;

final class BookshelfDeleteConfirm implements ConfirmListener {
	BookshelfDeleteConfirm(BookshelfDeleteListener deleteListener, DownloadItem book) {
		this.deleteListener = deleteListener;
		this.book = book;
	}

	final BookshelfDeleteListener deleteListener;
	private final DownloadItem book;
	@Override
	public final void onYes() {
		AppPaths.shelfBooks.remove(book);
		deleteListener.adapter.remove(book);
		deleteListener. adapter.callback.onRefresh();
		deleteListener. adapter.callback.onItemDelete(book);
	}

	@Override
	public final void onNo() {
	}
}
