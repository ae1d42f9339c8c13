/*
 * Closes the splash activity when the dialog button it listens to is clicked, whichever button
 * that is.
 */
package com.bratevel.reader.ui;

import android.content.DialogInterface;

final class SplashExitListener implements DialogInterface.OnClickListener
{
	final SplashActivity activity;

	SplashExitListener(SplashActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.finish();
	}
}
