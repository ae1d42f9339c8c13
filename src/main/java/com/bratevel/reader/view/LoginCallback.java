/*
 * Lets the login layout report progress text and a successful login to its host.
 */
package com.bratevel.reader.view;

public interface LoginCallback {
	void onLoginSuccess();

	void showStatus(String status);
}
