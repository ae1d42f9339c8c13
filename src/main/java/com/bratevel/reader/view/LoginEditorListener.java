package com.bratevel.reader.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class LoginEditorListener implements TextView.OnEditorActionListener {
	final WebLoginLayout layout;

	private LoginEditorListener(WebLoginLayout layout) {
		this.layout = layout;
	}

	LoginEditorListener(WebLoginLayout webLoginLayout, byte accessFlag) {
		this(webLoginLayout);
	}

	@Override
	public final boolean onEditorAction(TextView pt, int actionId, KeyEvent event) {
		WebLoginLayout layout = this.layout;
		String userName = WebLoginLayout.getTrimmedText(this.layout.usernameEdit);
		String password = WebLoginLayout.getTrimmedText(this.layout.passwordEdit);
		layout.login(userName, password);

		((InputMethodManager) this.layout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				pt.getWindowToken(), 2/* HIDE_NOT_ALWAYS */);
		return false;
	}
}
