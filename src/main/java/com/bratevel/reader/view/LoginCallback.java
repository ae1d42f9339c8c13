package com.bratevel.reader.view;

public abstract interface LoginCallback {
	public abstract void showIdle();

	public abstract void showStatus(String paramString);
}
