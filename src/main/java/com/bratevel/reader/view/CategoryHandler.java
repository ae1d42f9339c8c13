/*
 * Drives CategoryView's progress dialog from messages handled on the looper of the thread that
 * built the handler. The dialog is created on its first show and kept in the owner for later
 * shows.
 */
package com.bratevel.reader.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

/**
 * 添加分类时的进度框：0 显示，1 关闭
 */
final class CategoryHandler extends Handler {
	final CategoryView owner;

	CategoryHandler(CategoryView owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (owner.progressDialog == null) {
				owner.progressDialog = new ProgressDialog(owner.context);
				owner.progressDialog.setMessage("添加中...");
			}
			owner.progressDialog.show();
			break;
		case 1:
			// A close that arrives before any show finds no dialog and does nothing.
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			break;
		}
	}
}
