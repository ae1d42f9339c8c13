/*
 * Handles the keyboard action on either login field. It reads both trimmed fields, runs the
 * layout's login checks, and then hides the soft keyboard.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class LoginEditorListener implements TextView.OnEditorActionListener {
	final WebLoginLayout layout;

	LoginEditorListener(WebLoginLayout layout) {
		this.layout = layout;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		String userName = WebLoginLayout.getTrimmedText(this.layout.usernameEdit);
		String password = WebLoginLayout.getTrimmedText(this.layout.passwordEdit);
		this.layout.login(userName, password);

		((InputMethodManager) this.layout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// Returning false leaves the action open to default handling as well.
		return false;
	}
}
