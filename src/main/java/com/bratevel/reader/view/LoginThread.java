/*
 * Logs in off the UI thread and reports through the layout's handler. It sends 0 when the service
 * returns null. It sends 2 with the error text when the status is "0", and 2 without an object
 * when parsing fails. It sends 1 after saving the user id and credentials.
 */
package com.bratevel.reader.view;

import android.os.Message;

import java.net.URLEncoder;

import org.json.JSONObject;

import com.bratevel.reader.util.UserPrefs;

public final class LoginThread extends Thread {
	final WebLoginLayout layout;
	private String encodedUsername;
	private String encodedPassword;

	public LoginThread(WebLoginLayout layout, String userName, String password) {
		super();
		this.layout = layout;
		// Both values are URL-encoded here, and these encoded forms are what get saved on success.
		encodedUsername = URLEncoder.encode(userName);
		encodedPassword = URLEncoder.encode(password);
	}

	@Override
	public final void run() {
		String result = layout.accountService.login(encodedUsername, encodedPassword);

		if (result == null) {
			layout.handler.sendEmptyMessage(0);
		} else {
			try {
				JSONObject obj = new JSONObject(result);
				String status = obj.get("status").toString();
				if (status.equals("0")) {
					String error = obj.optString("error_msg");
					Message msg = new Message();
					msg.what = 2;
					msg.obj = error;
					layout.handler.sendMessage(msg);
				} else {
					String user_id = obj.optString("user_id");
					UserPrefs.saveUserInfo(layout.getContext(), user_id, encodedUsername, encodedPassword);
					layout.handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				layout.handler.sendEmptyMessage(2);
			}
		}
	}
}
