/*
 * Handles a custom category's delete button. Only when the store's deleteCategory succeeds is the
 * name dropped from the adapter's lists. The callback refreshes only if the deleted category was
 * the selected one.
 */
package com.bratevel.reader.adapter;

import android.view.View;

final class CategoryDeleteListener implements View.OnClickListener {
	CategoryDeleteListener(CustomCategoryAdapter adapter, String cate) {
		this.adapter = adapter;
		this.categoryName = cate;
	}

	final CustomCategoryAdapter adapter;
	private final String categoryName;

	@Override
	public final void onClick(View v) {
		if (adapter.taskStore.deleteCategory(categoryName)) {
			adapter.categories.remove(categoryName);
			adapter.remove(categoryName);
			if (adapter.listener.getSelectedName().equals(categoryName)) {
				// 删除成功，而且该分类是当前选定的分类时通知回调
				adapter.listener.onRefresh();
			}
		}
	}
}
