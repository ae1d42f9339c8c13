/*
 * Moves from the splash screen to the next screen, then sets a fade-in, fade-out transition.
 */
package com.bratevel.reader.ui;

final class SplashDelayRunnable implements Runnable
{
	final SplashActivity activity;

	SplashDelayRunnable(SplashActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.openNextScreen();
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
