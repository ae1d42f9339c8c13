/*
 * Watches navigation for the web activity: it unblocks network images when a page finishes, shows
 * a refresh-or-exit dialog on load errors and turns down_mag links into download checks instead of
 * page loads.
 */
package com.bratevel.reader.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratevel.reader.util.AppPaths;
import com.bratevel.reader.view.ConfirmDialog;

/**
 * WebView客户端
 */
public final class WebViewClientImpl extends WebViewClient {
	public static final String DOWN_STR = "down_mag";

	final WebActivtiy activity;
	
	public WebViewClientImpl(WebActivtiy activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.webView.getSettings().setBlockNetworkImage(false);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// The failed page is blanked before the dialog; a dialog that cannot be shown is caught
		// and printed.
		view.loadUrl("");
		try {
			ConfirmDialog cd = new ConfirmDialog(view.getContext());
			cd.setTitle("网页连接失败");
			cd.setYesText("刷新");
			cd.setNoText("退出");
			cd.setListener(new WebReloadListener(this, view));
			cd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据网页返回ID下载
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(url.indexOf(DOWN_STR) != -1){//如果包含字符串，则执行下载操作
			// The id is the text after down_mag and one more character; for example
			// ...down_mag=123 yields 123.
			String id = url.substring(url.indexOf(DOWN_STR)+DOWN_STR.length()+1);
			if(AppPaths.getDeviceId(activity) == null){
				activity.showToast("服务器拒绝下载请求！！！");
			}else if(activity.taskStore.getTaskStatus(id) == 0){
				activity.showToast("该杂志已存在");
			}else if(activity.taskStore.getTaskStatus(id) == 1){
				activity.showToast("该杂志已在下载列表");
			}else{
				activity.showDownloadConfirm(id);
			}
		}else{
			return super.shouldOverrideUrlLoading(view, url);
		}
		// Returning true keeps the web view from navigating to a down_mag link, whatever the
		// checks decided.
		return true;
	}
}
