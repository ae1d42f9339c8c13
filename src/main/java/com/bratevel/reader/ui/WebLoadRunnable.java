/*
 * Opens the web activity's login window; onCreate posts it with a 500 ms delay when no session is
 * stored.
 */
package com.bratevel.reader.ui;

final class WebLoadRunnable implements Runnable
{
	final WebActivtiy activity;
	
    WebLoadRunnable(WebActivtiy activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        this.activity.showLoginWindow();
    }
}
