/*
 * Receives a download item once it has finished and been saved.
 */
package com.bratevel.reader.download;

import com.bratevel.reader.model.DownloadItem;

public interface DownloadCallback {
	void onItemReady(DownloadItem t);
}
