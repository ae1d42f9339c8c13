/*
 * Dismisses HelpPopup's window once the closing animation ends, so the popup stays on screen while
 * the animation plays. The start and repeat callbacks do nothing, but the interface requires them.
 */
package com.bratevel.reader.view;

import android.view.animation.Animation;

/**
 * 帮助关闭动画结束时关闭弹出窗口
 */
final class HelpAnimationListener implements Animation.AnimationListener {
	final HelpPopup owner;

	HelpAnimationListener(HelpPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// A null window leaves nothing to dismiss.
		if (owner.popupWindow != null) {
			owner.popupWindow.dismiss();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
