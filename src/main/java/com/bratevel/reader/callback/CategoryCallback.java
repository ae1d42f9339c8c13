package com.bratevel.reader.callback;

/**
 * 分类列表的回调
 */
public interface CategoryCallback {
	String getSelectedName();

	void onItemAction(int action, String key);

	void onRefresh();

	void onItemSelected(String key);
}
