/*
 * Turns result messages into feedback on the web activity: 5 reports no server response, 6 saves
 * and queues the DownloadItem in obj, 7 shows the text of obj.
 */
package com.bratevel.reader.ui;

import android.os.Handler;
import android.os.Message;

import com.bratevel.reader.model.DownloadItem;

final class WebHandler extends Handler
{
	final WebActivtiy activity;
	
    WebHandler(WebActivtiy activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
    	// Any message, even one no case handles, first hides the loading dialog.
    	if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing())
        	this.activity.loadingDialog.dismiss();
        switch (msg.what)
        {
        case 5 :
        	activity.showToast("服务器无响应");
        	break;
        case 6: 
        	DownloadItem downloadItem = (DownloadItem) msg.obj;
        	// Only a task the store accepts enters the queue; a failed save leaves the queue alone
        	// and asks the user to choose again.
        	if (this.activity.taskStore.saveTask(downloadItem))
            {
                this.activity.downloadQueue.addTask(downloadItem);
                // An idle queue starts the item at once; otherwise it is only marked queued to
                // wait. If starting throws, the item stays marked queued.
                if (this.activity.downloadQueue.isIdle())
                {
                	try {
                		downloadItem.setQueued(true);
                		this.activity.downloadQueue.startDownload(downloadItem);
                        activity.showToast("开始下载中...");
					} catch (Exception e) {
						e.printStackTrace();
						activity.showToast("下载出错，请手动调整");
					}
                }
                else
                {
                    activity.showToast("加入下载队列，等待下载中...");
                    downloadItem.setQueued(true);
                }
            }
            else
            	activity.showToast("加入数据时出错，请重新选择下载");
        	break;
        case 7 : activity.showToast(msg.obj.toString());
        	break;
        }
    }
}
