/*
 * Accepts a category name only if it is non-empty and not already among the store's categories; a
 * null name throws NullPointerException.
 */
package com.bratevel.reader.common;

import android.content.Context;

import com.bratevel.reader.download.DownloadTaskStore;

/**
 * 自定义分类名称的检查
 */
public final class CategoryStore {
	private DownloadTaskStore store;

	public CategoryStore(Context context) {
		store = new DownloadTaskStore(context);
	}

	/**
	 * 名称不能为空，也不能与已有分类重名
	 */
	public boolean validate(String name) {
		return name.length() > 0 && !store.getAllCategories().contains(name);
	}
}
