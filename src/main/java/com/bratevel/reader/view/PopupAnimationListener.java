/*
 * Dismisses the about panel's popup once its slide-out animation ends, so the panel stays on
 * screen while it animates. The other callbacks do nothing.
 */
package com.bratevel.reader.view;

import android.view.animation.Animation;

/**
 * 弹出窗口动画监听
 */
final class PopupAnimationListener implements Animation.AnimationListener {
	final AboutPanel owner;

	PopupAnimationListener(AboutPanel ap) {
		owner = ap;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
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
