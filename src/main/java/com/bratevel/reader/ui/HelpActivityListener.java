/*
 * Finishes the help screen once the paging view reports that its last page has been reached.
 */
package com.bratevel.reader.ui;

import com.bratevel.reader.view.LastPageListener;

final class HelpActivityListener implements LastPageListener
{
	final HelpActivity activity;

	HelpActivityListener(HelpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onLastPage()
	{
		activity.finishHelp();
	}
}
