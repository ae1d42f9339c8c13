/*
 * A click on a custom category's title reports it to the callback with source code 1 (the local
 * category listener uses 0), together with the name at this position.
 */
package com.bratevel.reader.adapter;

import android.view.View;

final class CategorySelectListener implements View.OnClickListener {
	CategorySelectListener(CustomCategoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.listener.onCategorySelected(1, adapter.getCategoryName(position));
	}

	final CustomCategoryAdapter adapter;
	private final int position;
}
