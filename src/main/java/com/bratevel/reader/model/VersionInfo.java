/*
 * Mutable holder for update-check data, with getter names that differ from their fields:
 * getCurrentVersion reads version, getDownloadUrl reads downUrl, getUpdateInfo reads updateContent
 * and getFileSize reads size. Numeric fields stay 0 until set.
 */
package com.bratevel.reader.model;

/**
 * 版本更新信息
 */
public final class VersionInfo {
	/**
	 * Both versions are plain ints; comparing them is left to the caller.
	 */
	private int version;
	private int latestVersion;
	private String oemId;
	private String appId;
	private String downUrl;
	private String updateContent;
	private long size;

	public int getCurrentVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(int latestVersion) {
		this.latestVersion = latestVersion;
	}

	public String getOemId() {
		return oemId;
	}

	public void setOemId(String oemId) {
		this.oemId = oemId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDownloadUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getUpdateInfo() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public long getFileSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
