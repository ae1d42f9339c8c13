/*
 * Forwards a click to HelpPopup.hide(), the same path HelpPageChangeListener takes when the last
 * page is reached.
 */
package com.bratevel.reader.view;

import android.view.View;

/**
 * 返回按钮关闭帮助
 */
final class HelpBackClickListener implements View.OnClickListener {
	final HelpPopup owner;

	HelpBackClickListener(HelpPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.hide();
	}
}
