/*
 * Turns a horizontal fling on HelpViewGroup into a move of exactly one page, setting the group's
 * ignoreSnap flag before each move. Velocity is in pixels per second.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 帮助页的滑动手势：快速滑动翻一页
 */
final class HelpGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HelpViewGroup group;

	HelpGestureListener(HelpViewGroup group, Context context) {
		this.group = group;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Above 500 goes back one page unless already on the first.
		if (velocityX > 500.0F && group.currentPage > 0) {
			group.ignoreSnap = true;
			group.scrollToPage(group.currentPage - 1);
		} else if (velocityX < -500.0F && group.currentPage < group.getChildCount() - 1) {
			group.ignoreSnap = true;
			group.scrollToPage(group.currentPage + 1);
		}
		// Every fling is reported as consumed, even one that moves no page.
		return true;
	}
}
