/*
 * Lays its children side by side, each as wide as the layout, and shows one at a time by scrolling
 * horizontally to the child index times the width. currentPage is kept so every relayout can
 * restore the shown page.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 书架的网格和列表并排放置，每次显示其中一页
 */
public class BookshelfScrollLayout extends ViewGroup {
	private int currentPage = 0;

	public BookshelfScrollLayout(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the parent's own specs, so every page takes the layout's full size.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// With a width of 480, child 1 spans 480 to 960 and child 2 spans 960 to 1440.
			child.layout(i * width, 0, (i + 1) * width, bottom - top);
		}
		// This is reapplied after every layout, so a change of width keeps the current page in
		// view.
		scrollTo(currentPage * width, 0);
	}

	/**
	 * 显示第 page 页，页面改变时返回 true
	 */
	public final boolean scrollToPage(int page) {
		// Asking for the page already shown, or for an index outside the children, changes nothing
		// and returns false.
		if (page == currentPage || page < 0 || page >= getChildCount()) {
			return false;
		}
		currentPage = page;
		// Before the first layout getWidth() is 0, so this scrolls to 0, but onLayout then moves
		// to the stored page.
		scrollTo(page * getWidth(), 0);
		return true;
	}
}
