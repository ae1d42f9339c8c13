/*
 * Tells the host to show either the empty placeholder or the download list.
 */
package com.bratevel.reader.callback;

/**
 * 下载列表是否为空的回调
 */
public interface DownloadListener {
	void showEmptyState();

	void showListState();
}
