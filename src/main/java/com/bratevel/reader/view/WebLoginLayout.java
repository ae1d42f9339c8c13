/*
 * Inflates the login form, validates the trimmed username and password, and starts a LoginThread.
 * The result comes back through WebLoginHandler via the handler field. Both the login button and
 * the keyboard action on either field lead to login. The fields are package-visible so that
 * LoginThread, LoginEditorListener and the handler can reach the views and the service.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.service.AccountService;

public class WebLoginLayout extends LinearLayout implements View.OnClickListener {
	TextView statusText;
	EditText usernameEdit;
	EditText passwordEdit;
	Button loginButton;
	LoginCallback callback;
	AccountService accountService;
	/**
	 * Created during field initialization, on the thread that constructs the view.
	 */
	Handler handler = new WebLoginHandler(this);

	public WebLoginLayout(Context context) {
		super(context);
		initView(context);
	}

	public WebLoginLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public static String getTrimmedText(EditText edit) {
		return edit.getText().toString().trim();
	}

	private void initView(Context context) {
		accountService = new AccountService();
		View view = LayoutInflater.from(context).inflate(R.layout.web_login, null);
		usernameEdit = (EditText) view.findViewById(R.id.web_login_et_username);
		passwordEdit = (EditText) view.findViewById(R.id.web_login_et_password);
		loginButton = (Button) view.findViewById(R.id.web_login_btn_login);
		statusText = (TextView) view.findViewById(R.id.web_login_tv_status);
		loginButton.setOnClickListener(this);

		LoginEditorListener actionListener = new LoginEditorListener(this);

		usernameEdit.setOnEditorActionListener(actionListener);
		passwordEdit.setOnEditorActionListener(actionListener);
		// The inflated form is added as the only child and fills this layout.
		addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: empty username, space in
	 * username, empty password, space in password. Input arrives trimmed, so only inner spaces
	 * fail; "ab cd" is rejected, while " abcd " arrives as "abcd" and passes.
	 */
	final void login(String username, String password) {
		if (username.length() == 0) {
			Toast.makeText(getContext(), "账号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		if (username.indexOf(" ") != -1) {
			Toast.makeText(getContext(), "账号不能有空格", Toast.LENGTH_SHORT).show();
			return;
		}

		if (password.length() == 0) {
			Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		if (password.indexOf(" ") != -1) {
			Toast.makeText(getContext(), "密码不能有空格", Toast.LENGTH_SHORT).show();
			return;
		}

		statusText.setText("正在登录中...");
		// The button stays disabled once the thread starts. The callback is used without a null
		// check, so setCallback must come first.
		loginButton.setEnabled(false);
		callback.showStatus("正在登录中...");
		new LoginThread(this, username, password).start();
	}

	public final void setCallback(LoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.web_login_btn_login:
			login(getTrimmedText(usernameEdit), getTrimmedText(passwordEdit));
			break;
		}
	}

}
