/*
 * ConfirmDialog callback with one method per button, called after the dialog is dismissed.
 */
package com.bratevel.reader.view;

public interface ConfirmListener {
	void onYes();

	void onNo();
}
