/*
 * Lets the category list read the selected name and report a selection, a refresh or a rename.
 */
package com.bratevel.reader.callback;

/**
 * 分类列表的回调
 */
public interface CategoryCallback {
	String getSelectedName();

	void onCategorySelected(int type, String name);

	void onRefresh();

	void onCategoryRenamed(String name);
}
