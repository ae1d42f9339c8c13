package com.bratevel.reader.view;

public interface LoginCallback {
	void showIdle();

	void showStatus(String status);
}
