/*
 * Deletes a download off the UI thread: the item's folder is removed only if deleting its stored
 * task succeeds, and the main activity's handler is told afterwards.
 */
package com.bratevel.reader.ui;

import com.bratevel.reader.download.DownloadTaskStore;
import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.util.AppPaths;
import com.bratevel.reader.util.FileUtils;

final class DownloadThread extends Thread
{
 	final MainActivity activity;
	private final DownloadItem item;

	DownloadThread(MainActivity activity, DownloadItem item)
	{
		this.activity = activity;
		this.item = item;
 	}

	@Override
	public final void run()
	{
		DownloadTaskStore taskStore = new DownloadTaskStore(this.activity);
		if (taskStore.deleteTask(item))
		{
			FileUtils.deleteFolder( AppPaths.getMagazineRootDir()+
					item.getId());
 		}
		// Message 15 is sent even if deletion failed; MainHandler then calls onDownloadDeleted.
		this.activity.handler.sendEmptyMessage(15);
	}
}
