/*
 * A long press asks the callback to enter or leave edit mode, depending on the adapter's current
 * select mode; it never changes that mode itself.
 */
package com.bratevel.reader.adapter;

import android.view.View;

final class BookshelfLongClickListener implements View.OnLongClickListener {
	BookshelfLongClickListener(BookshelfAdapter adapter) {
		this.adapter = adapter;
	}

	final BookshelfAdapter adapter;

	@Override
	public final boolean onLongClick(View v) {
		if (adapter.isSelectMode()) {
			adapter.callback.onEditModeExited();
		} else {
			adapter.callback.onEditModeEntered();
		}
		// 返回值表示是否已经被处理
		return false;
	}
}
