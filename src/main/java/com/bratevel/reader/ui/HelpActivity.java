/*
 * Shows the help pages full screen without a back button; reaching the last page calls
 * HelpActivityListener.
 */
package com.bratevel.reader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bratevel.reader.view.HelpPopup;
import com.bratevel.reader.view.HelpViewGroup;

/**
 * 第一次使用时的帮助页
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HelpPopup helpPopup = new HelpPopup(this);
		helpPopup.hideBackButton();
		HelpViewGroup helpGroup = helpPopup.getHelpGroup();
		helpGroup.lastPageCallbackEnabled = true;
		helpGroup.setLastPageListener(new HelpActivityListener(this));
		setContentView(helpPopup.getView());
	}

	/**
	 * 帮助看完：记下来，进入主界面
	 */
	final void finishHelp() {
		// commit writes the flag synchronously, so it is saved before MainActivity starts and this
		// activity finishes.
		getSharedPreferences(SplashActivity.HELP_PREFS, MODE_PRIVATE).edit().putBoolean("seen", true).commit();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
