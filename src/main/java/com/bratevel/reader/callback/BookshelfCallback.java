package com.bratevel.reader.callback;

import com.bratevel.reader.model.DownloadItem;

/**
 * 书架、分类和下载界面的回调
 */
public interface BookshelfCallback {
	void onRefresh();

	void onTypeSelected(String label, String type);

	void onCategoryEdit(String name);

	void onCategoryChanged(String name);

	void onWebstore();

	void refreshList();

	void onItemClick(DownloadItem item);

	void setEditMode(boolean on);

	void onItemLongClick(DownloadItem item);

	void onItemMenu(DownloadItem item);

	void onItemDelete(DownloadItem item);

	void requestNewCategory();
}
