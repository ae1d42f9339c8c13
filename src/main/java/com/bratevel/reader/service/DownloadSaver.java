package com.bratevel.reader.service;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Returns the default display's metrics for an activity, filled into a new DisplayMetrics object.
 */
public final class DownloadSaver {

	/**
	 * 屏幕尺寸
	 */
	public DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
