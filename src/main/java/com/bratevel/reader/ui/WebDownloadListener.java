/*
 * Answers the download confirmation: no does nothing, yes shows the activity's shared loading
 * dialog and starts a ContentFetcher thread for the id.
 */
package com.bratevel.reader.ui;

import com.bratevel.reader.net.ContentFetcher;
import com.bratevel.reader.util.DialogUtils;
import com.bratevel.reader.view.ConfirmListener;

/**
 * 下载监听
 * @See com.bratevel.reader.ui.WebActivtiy
 */
final class WebDownloadListener implements ConfirmListener
{
    final WebActivtiy activity;
    private final String id;
    
    /**
     * id is cut from the link in shouldOverrideUrlLoading.
     */
    WebDownloadListener(WebActivtiy activity,String id)
    {
        this.activity = activity;
        this.id = id;
    }

    /* 确认回调函数
     * @see com.bratevel.reader.view.ConfirmListener#onYes()
     */
    @Override
    public final void onYes()
    {
        // The dialog is created once and reused; it is shown before the fetch starts because
        // WebHandler dismisses it on whatever message comes back.
        if (this.activity.loadingDialog == null)
        	this.activity.loadingDialog = DialogUtils.createLoadingDialog(this.activity, "请求数据，请稍等...", false);
        this.activity.loadingDialog.show();
        new ContentFetcher(id,activity).start();
    }
    
    @Override
    public final void onNo()
    {
    }
    
}
