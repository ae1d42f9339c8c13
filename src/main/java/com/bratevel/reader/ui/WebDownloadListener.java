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
    private final String url;
    
    /**
     * url holds the id cut from the link in shouldOverrideUrlLoading.
     */
    WebDownloadListener(WebActivtiy activity,String url)
    {
        this.activity = activity;
        this.url = url;
    }

    /* 确认回调函数
     * @see com.bratevel.reader.view.ConfirmListener#onYes()
     */
    @Override
    public final void onYes()
    {
        if (this.activity.loadingDialog == null)
        	this.activity.loadingDialog = DialogUtils.createLoadingDialog(this.activity, "请求数据，请稍等...", false);
        this.activity.loadingDialog.show();
        new ContentFetcher(url,activity).start();
    }
    
    @Override
    public final void onNo()
    {
    }
    
}
