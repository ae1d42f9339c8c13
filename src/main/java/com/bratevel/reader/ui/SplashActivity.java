/*
 * Shows the splash layout, then either blocks the app with an exit-only dialog when AppPaths has
 * no storage path, or waits two seconds and hands off to openNextScreen. The flag read from
 * HELP_PREFS decides whether that hand-off goes to the help pages or to the main screen.
 */
package com.bratevel.reader.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.util.AppPaths;

/**
 * 启动界面
 */
public class SplashActivity extends Activity {
	/** 记录帮助是否已看过 */
	static final String HELP_PREFS = "help_info";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// With no storage path the dialog cannot be cancelled, so its exit button is the only way
		// out.
		if (AppPaths.sdCardPath == null) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("未检测到存储卡，无法使用本应用").setCancelable(false)
					.setPositiveButton("退出", new SplashExitListener(this)).show();
		} else {
			// ScreensTest idles three seconds to get past this 2000 ms delay.
			new Handler().postDelayed(new SplashDelayRunnable(this), 2000L);
		}
	}

	/**
	 * 第一次使用时打开帮助，以后打开主界面
	 */
	void openNextScreen() {
		// A missing flag reads as false, so a first run opens HelpActivity; once help has been
		// seen through, ScreensTest expects a second launch to go to MainActivity.
		boolean helpSeen = getSharedPreferences(HELP_PREFS, MODE_PRIVATE).getBoolean("seen", false);
		startActivity(new Intent(this, helpSeen ? MainActivity.class : HelpActivity.class));
		// Finishing here keeps the splash out of the back stack.
		finish();
	}
}
