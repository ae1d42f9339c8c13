/*
 * Turns fast horizontal flings into one-step moves through the FindPicActivity gallery by changing
 * its shared currentIndex and selecting that item.
 */
package com.bratevel.reader.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FindPicGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final FindPicActivity activity;

	FindPicGestureListener(FindPicActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		boolean fling;
		// A rightward fling over 500 pixels per second steps back one picture, clamped at 0.
		if (velocityX > 500.0F)
		{
			this.activity.currentIndex = Math.max(this.activity.currentIndex - 1, 0);
			this.activity.gallery.setSelection(this.activity.currentIndex);
			fling = true;
		}
		else if (velocityX < -500.0F)
		{
			// Clamped to the last index: with 5 pictures, index 4 stays 4.
			this.activity.currentIndex = Math.min(this.activity.currentIndex + 1, this.activity.picPaths.size() - 1);
			this.activity.gallery.setSelection(this.activity.currentIndex);
			fling = true;
		}
		else
		{
			fling = super.onFling(e1, e2, velocityX, velocityY);
		}
		return fling;
	}
}
