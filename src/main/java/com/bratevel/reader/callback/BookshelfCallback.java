/*
 * Events from the shelf, category and download views; MainActivity implements them by switching
 * tabs, reloading the shelf, setting edit mode on both adapters and opening readers.
 */
package com.bratevel.reader.callback;

import com.bratevel.reader.model.DownloadItem;

/**
 * 书架、分类和下载界面的回调
 */
public interface BookshelfCallback {
	void onRefresh();

	void onTypeSelected(String label, String type);

	void onCustomTypeSelected(String name);

	void onCategoryChanged(String name);

	void onWebstore();

	void refreshList();

	void onMagazineOpen(DownloadItem item);

	void setEditMode(boolean on);

	void onEpubOpen(DownloadItem item);

	void onArticleOpen(DownloadItem item);

	void onItemDelete(DownloadItem item);

	void requestNewCategory();
}
