/*
 * A click on a fixed local category reports it to the shared callback with source code 0, which
 * tells it apart from custom categories, which use 1.
 */
package com.bratevel.reader.adapter;

import android.view.View;

final class LocalCategoryClickListener implements View.OnClickListener {

	LocalCategoryClickListener(LocalCategoryAdapter localCategoryAdapter, int position) {
		this.adapter = localCategoryAdapter;
		this.position = position;
	}

	final LocalCategoryAdapter adapter;
	private final int position;

	@Override
	public final void onClick(View v) {
		adapter.listener.onCategorySelected(0, adapter.getCategoryName(position));
	}
}
