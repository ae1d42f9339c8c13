/*
 * Lays its children out side by side, each one view-width wide, and pages between them
 * horizontally with a Scroller. On touch up it snaps to the nearest page unless the gesture
 * listener set ignoreSnap. It also notifies the page listener, and when enabled it calls the
 * last-page listener on the final page.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 帮助页
 */
public class HelpViewGroup extends ViewGroup {
	/**
	 * 页面切换动画
	 */
	private Scroller scroller;

	/** 当前页 */
	int currentPage;

	/** 页面切换手势 */
	private GestureDetector gestureDetector;

	/** 是否忽略滑动 */
	boolean ignoreSnap;

	/** 页面切换回调 */
	private PageChangeListener pageChangeListener;

	/**
	 * 最后一页回调
	 */
	public boolean lastPageCallbackEnabled = false;

	public LastPageListener lastPageListener;

	public HelpViewGroup(Context c) {
		super(c);
		init(c);
	}

	public HelpViewGroup(Context c, AttributeSet attrs) {
		super(c, attrs);
		init(c);
	}

	public HelpViewGroup(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		init(c);
	}

	private void init(Context c) {
		scroller = new Scroller(c);
		gestureDetector = new GestureDetector(new HelpGestureListener(this, c));
	}

	public final void scrollToPage(int page) {
		// Clears focus from the page being left, so that an off-screen child does not keep it.
		if (getFocusedChild() != null && page != currentPage && getFocusedChild() == getChildAt(currentPage)) {
			getFocusedChild().clearFocus();
		}
		// For example, width 480, page 2 and scrollX 500 give newX 960, delta 460 and a 920 ms
		// animation, twice the distance in pixels.
		final int newX = page * getWidth();
		final int delta = newX - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
		// currentPage and the listener are updated at once, before the animation finishes.
		currentPage = page;

		if (pageChangeListener != null) {
			pageChangeListener.onPageChanged(currentPage);
		}

	}

	public final void setLastPageListener(LastPageListener lastPageListener) {
		this.lastPageListener = lastPageListener;
	}

	public final void setPageChangeListener(PageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	@Override
	public void computeScroll() {
		// Each frame scrolls to the Scroller's current x and posts another frame until it is done.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setVisibility(View.VISIBLE);
			final int childWidth = right - left;
			final int childHeight = bottom - top;
			child.measure(childWidth, childHeight);
			// Child i spans x from i times the width to (i+1) times the width.
			child.layout(0 + i * getWidth(), 0, getWidth() + i * getWidth(), getHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (!ignoreSnap) {
				// Rounds to the nearest page. With width 480, scrollX 250 gives (250+240)/480 = 1,
				// while scrollX 230 gives 0.
				int whichPage = (getScrollX() + (getWidth() / 2)) / getWidth();
				scrollToPage(whichPage);
			}

			if (lastPageCallbackEnabled && currentPage == getChildCount() - 1) {
				if (lastPageListener != null) {
					lastPageListener.onLastPage();
				}
			}
			// Reset so that the next gesture snaps again.
			ignoreSnap = false;
		}
		// Every touch event is consumed.
		return true;
	}

}
