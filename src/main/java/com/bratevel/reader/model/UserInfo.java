/*
 * Plain holder for a user's id, name and passwordMd5 value; all fields start null, and no setter
 * checks its input.
 */
package com.bratevel.reader.model;

/**
 * 用户信息
 */
public final class UserInfo {
	private String userId;
	private String username;
	private String passwordMd5;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPasswordMd5() {
		return passwordMd5;
	}

	public void setPasswordMd5(String passwordMd5) {
		this.passwordMd5 = passwordMd5;
	}
}
