/*
 * Events that a shelf adapter reports: refresh, delete, entering and leaving edit mode, selection
 * changes and opening a book. The selected count arrives as a String ready to show.
 */
package com.bratevel.reader.callback;

import com.bratevel.reader.model.DownloadItem;

/**
 * 书架适配器的回调
 */
public interface BookshelfListener {
	void onRefresh();

	void onItemDelete(DownloadItem item);

	void onEditModeEntered();

	void onEditModeExited();

	void onMoveEnabledChanged(boolean selected);

	void onSelectionCountChanged(String selectedCount);

	void onMagazineOpen(DownloadItem item);

	void onEpubOpen(DownloadItem item);

	void onArticleOpen(DownloadItem item);
}
