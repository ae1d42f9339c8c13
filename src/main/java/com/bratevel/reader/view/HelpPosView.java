/*
 * Draws a row of page dots that is rebuilt from scratch on every page change. The dot at the
 * selected index uses the focused image and the rest use the normal one. setPageCount must be
 * called before the first update, because a count of zero draws nothing.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratevel.mobileforqinghua.reader.R;

/**
 * 帮助页的页面指示
 */
public class HelpPosView extends LinearLayout implements PageChangeListener {
	private Context context;
	private int pageCount;

	public HelpPosView(Context c) {
		super(c);
		context = c;
	}

	public HelpPosView(Context c, AttributeSet attr) {
		super(c, attr);
		context = c;
	}

	/**
	 * 设置页面数量
	 */
	public final void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public final void onPageChanged(int pageIndex) {
		updateIndicators(pageIndex);
	}

	/**
	 * 更新指示条
	 */
	public final void updateIndicators(int selectedPage) {
		removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			ImageView image = new ImageView(context);
			if (selectedPage == i) {
				image.setImageResource(R.drawable.page_indicator_focused);
			} else {
				image.setImageResource(R.drawable.page_indicator);
			}
			addView(image);
		}
	}

}
