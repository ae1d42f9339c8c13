/*
 * Receives each ready download and posts it through runOnUiThread to MainItemUpdateRunnable, so
 * the manager, shelf and panel updates run on the UI thread.
 */
package com.bratevel.reader.ui;

import com.bratevel.reader.download.DownloadCallback;
import com.bratevel.reader.model.DownloadItem;

final class MainDownloadCallback implements DownloadCallback
{
	 final MainActivity activity;

	 MainDownloadCallback(MainActivity activity)
	 {
		 this.activity = activity;
	 }

	 @Override
	 public final void onItemReady(DownloadItem downloadItem)
	 {
		 this.activity.runOnUiThread(new MainItemUpdateRunnable(this, downloadItem));
	 }
}
