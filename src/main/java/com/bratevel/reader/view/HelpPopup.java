/*
 * Builds a full-screen help slideshow: six image pages go into a HelpViewGroup, which reports page
 * changes to the HelpPosView indicator and the last page to HelpPageChangeListener. The
 * PopupWindow is created on the first show and then reused. show slides the content in, while hide
 * only starts the out animation, whose listener HelpAnimationListener was built with this popup.
 * popupWindow is package-private so the helper listeners built around this popup can reach it.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.util.DialogUtils;

/**
 * 帮助图示
 */
public final class HelpPopup {

	private View rootView;
	private HelpViewGroup helpGroup;
	private HelpPosView posView;
	private Button backButton;
	PopupWindow popupWindow;
	private Animation outAnimation;

	public HelpPopup(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.info_help, null);
		helpGroup = (HelpViewGroup) rootView.findViewById(R.id.help_viewgroup);
		backButton = (Button) rootView.findViewById(R.id.info_help_btn_back);

		// Pages appear in the order of the addView calls. The indicator count below is read from
		// helpGroup after all six are added, so adding or removing a page here keeps the indicator
		// in step.
		ImageView img1 = new ImageView(context);
		img1.setImageDrawable(context.getResources().getDrawable(R.drawable.help_1));
		helpGroup.addView(img1);
		ImageView img2 = new ImageView(context);
		img2.setImageDrawable(context.getResources().getDrawable(R.drawable.help_2));
		helpGroup.addView(img2);
		ImageView img3 = new ImageView(context);
		img3.setImageDrawable(context.getResources().getDrawable(R.drawable.help_3));
		helpGroup.addView(img3);
		ImageView img4 = new ImageView(context);
		img4.setImageDrawable(context.getResources().getDrawable(R.drawable.help_4));
		helpGroup.addView(img4);
		ImageView img5 = new ImageView(context);
		img5.setImageDrawable(context.getResources().getDrawable(R.drawable.help_5));
		helpGroup.addView(img5);
		ImageView img6 = new ImageView(context);
		img6.setImageDrawable(context.getResources().getDrawable(R.drawable.help_6));
		helpGroup.addView(img6);

		posView = (HelpPosView) rootView.findViewById(R.id.help_pagecontrol);
		posView.setPageCount(helpGroup.getChildCount());
		// The indicator starts on page 0 to match the first image shown.
		posView.updateIndicators(0);
		helpGroup.setPageChangeListener(posView);
		helpGroup.setLastPageListener(new HelpPageChangeListener(this));

		backButton.setOnClickListener(new HelpBackClickListener(this));
		// The out animation is loaded once and reused by every hide call, while the in animation
		// is loaded fresh on each show.
		outAnimation = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.bottom_out_anim);
		outAnimation.setAnimationListener(new HelpAnimationListener(this));
	}

	public View getView() {
		return rootView;
	}

	public void show(View parentView) {

		if (popupWindow == null) {
			// Created lazily at full screen size, and kept for every later show.
			popupWindow = DialogUtils.createSizedPopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		}

		// A second show while the popup is visible does nothing, so the in animation never
		// restarts in the middle of display.
		if (!popupWindow.isShowing()) {
			Animation anim = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.bottom_in_anim);
			rootView.startAnimation(anim);
			// Placed at 0,0 with no gravity, so it covers parentView's window from its top-left
			// corner.
			popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
		}
	}

	public boolean isShowing() {
		if (popupWindow != null && popupWindow.isShowing()) {
			return true;
		}
		return false;
	}

	public void hide() {
		// Before the first show there is no popup, and hide does nothing. It never calls dismiss
		// directly.
		if (popupWindow != null) {
			rootView.startAnimation(outAnimation);
		}
	}

	public HelpViewGroup getHelpGroup() {
		return helpGroup;
	}

	public void hideBackButton() {
		backButton.setVisibility(View.GONE);
	}

}
