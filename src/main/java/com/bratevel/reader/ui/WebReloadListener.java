/*
 * Answers the page-error dialog from WebViewClientImpl: refresh reloads the WebView passed by
 * onReceivedError, exit returns to the main screen through the client's activity.
 */
package com.bratevel.reader.ui;

import android.webkit.WebView;

import com.bratevel.reader.view.ConfirmListener;

final class WebReloadListener implements ConfirmListener
{
    final WebViewClientImpl client;
    private final WebView webView;

    WebReloadListener(WebViewClientImpl client, WebView webView)
    {
        this.client = client;
        this.webView = webView;
    }

    /* 点击退出，返回主界面
     * @see com.bratevel.reader.view.ConfirmListener#onNo()
     */
    @Override
    public final void onNo()
    {
        client.activity.returnToMain();
    }

    /* 处理刷新
     * @see com.bratevel.reader.view.ConfirmListener#onYes()
     */
    @Override
    public final void onYes()
    {
        webView.reload();
    }
}
