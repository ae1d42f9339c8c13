/*
 * Moves every selected book to the tapped custom category and saves each through the store. It
 * then leaves edit mode, shows that category and closes the move popup.
 */
package com.bratevel.reader.view;

import android.view.View;
import android.widget.AdapterView;

import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.util.AppPaths;

import java.util.ArrayList;

/**
 * 点击分类弹出时分类选择监听器
 */
final class MoveItemClickListener implements AdapterView.OnItemClickListener {
	final BookshelfBar owner;

	MoveItemClickListener(BookshelfBar bookshelfBar) {
		owner = bookshelfBar;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		String category = (String) parent.getItemAtPosition(position);
		// 批量移动的具体逻辑
		for (DownloadItem temp : (ArrayList<DownloadItem>) AppPaths.selectedItems) {
			temp.setCustomType(category);
			owner.bookDao.updateTask(temp);
		}
		// Must run after the loop, because it clears AppPaths.selectedItems.
		owner.onEditModeExited();
		owner.loadCustomType(category);
		owner.movePopup.dismiss();
	}
}
