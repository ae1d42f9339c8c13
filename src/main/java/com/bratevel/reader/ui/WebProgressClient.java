/*
 * Shows the web activity's progress bar while a page loads and hides it once progress passes 95.
 */
package com.bratevel.reader.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 进度条客户端
 */
public final class WebProgressClient extends WebChromeClient {

	final WebActivtiy activity;
	
	public WebProgressClient(WebActivtiy activity) {
		super();
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * 进度变化处理
	 * @see android.webkit.WebChromeClient#onProgressChanged(android.webkit.WebView, int)
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		try {
			// Reshown on every update, so a new load brings the bar back after it was hidden.
			if(activity.progressBar.getVisibility() != View.VISIBLE)
				activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
			// For example, 95 keeps the bar visible and 96 hides it.
			if(newProgress > 95)
				activity.progressBar.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onProgressChanged(view, newProgress);
	}
}
