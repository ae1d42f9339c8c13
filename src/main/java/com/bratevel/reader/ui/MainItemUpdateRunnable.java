/*
 * Completes a finished download on the UI thread: drops the task from the download manager,
 * refreshes the item's shelf category and removes it from the download panel.
 */
package com.bratevel.reader.ui;

import com.bratevel.reader.model.DownloadItem;

final class MainItemUpdateRunnable implements Runnable
{
     private final DownloadItem item;
     final MainDownloadCallback callback;

    MainItemUpdateRunnable(MainDownloadCallback callback, DownloadItem item)
    {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final void run()
    {
        this.callback.activity.downloadManager.removeTask(this.item);
        // Either view may not exist yet, so each update is skipped when it is null.
        if (this.callback.activity.shelfView != null)
            this.callback.activity.shelfView.refreshCategory(this.item);
        if (this.callback.activity.downloadPanel != null)
            this.callback.activity.downloadPanel.removeItem(this.item);
    }
}
