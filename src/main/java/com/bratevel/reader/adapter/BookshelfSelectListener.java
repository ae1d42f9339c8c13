/*
 * Handles a click on a shelf row. In select mode it toggles the book in the static
 * AppPaths.selectedItems and swaps the tick and delete icons directly on the row. It then reports
 * whether moving is enabled and the selection count as text: three books give "3", and an empty
 * selection sends null rather than "0". Outside select mode it opens the book according to its
 * type: magazine or book, magazine_epub, or article_mag. Any other type does nothing.
 */
package com.bratevel.reader.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.util.AppPaths;

final class BookshelfSelectListener implements View.OnClickListener {
	 BookshelfSelectListener(BookshelfAdapter adapter, DownloadItem book,
			ImageView iv_selected, ImageView iv_del) {
		this.adapter = adapter;
		this.book = book;
		this.selectIcon = iv_selected;
		this.deleteIcon = iv_del;
	}
	 final BookshelfAdapter adapter;
	 private final ImageView selectIcon;
	 private final ImageView deleteIcon;
	 private final DownloadItem book;

	@Override
	public final void onClick(View v) {
		if (adapter.isSelectMode()) {
			// 当前是多选模式，需要添加到已选集合中
			if (AppPaths.selectedItems.contains(book)) {
				AppPaths.selectedItems.remove(book);
				selectIcon.setVisibility(View.GONE);
				deleteIcon.setVisibility(View.VISIBLE);
			} else {
				AppPaths.selectedItems.add(book);
				selectIcon.setVisibility(View.VISIBLE);
				deleteIcon.setVisibility(View.GONE);
			}

			// 记录已选数量
			if (AppPaths.selectedItems.size() > 0) {
				adapter.callback.onMoveEnabledChanged(true);
				adapter.callback.onSelectionCountChanged(AppPaths.selectedItems.size() + "");
			} else {
				adapter.callback.onMoveEnabledChanged(false);
				adapter.callback.onSelectionCountChanged(null);
			}
		} else {
			// 正常模式，非多选状态
			if (book.getMagType().equals("magazine") || book.getMagType().equals("book")) {
				adapter.callback.onMagazineOpen(book);
			} else if (book.getMagType().equals("magazine_epub")) {
				adapter.callback.onEpubOpen(book);
			} else if (book.getMagType().equals("article_mag")) {
				adapter.callback.onArticleOpen(book);
			}
		}
	}
}
