/*
 * Shows a full-screen about panel in a popup window that slides in from the bottom. The back
 * button plays a slide-out animation, and PopupAnimationListener dismisses the popup when that
 * animation ends. The update button shows a loading dialog and starts an UpdateChecker thread that
 * reports to UpdateHandler, which closes the dialog and shows the result. The popup and the dialog
 * are created on first use and reused afterwards. Both are package fields so that the listener and
 * the handler can reach them.
 */
package com.bratevel.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.net.UpdateChecker;
import com.bratevel.reader.util.DialogUtils;

/**
 * 关于面板
 */
public final class AboutPanel implements View.OnClickListener {
	/** 弹出面板 */
	PopupWindow popupWindow;
	/** 更新对话框 */
	Dialog updateDialog;
	/** 获取版本信息Handler */
	private Handler updateHandler = new UpdateHandler(this);
	/** 弹出面板view */
	private View view;
	private Animation closeAnimation;
	private Button backButton;
	private Button updateButton;
	Context context;

	public AboutPanel(Context c) {
		context = c;
		view = LayoutInflater.from(c).inflate(R.layout.info_about, null);
		backButton = (Button) view.findViewById(R.id.info_about_btn_back);
		updateButton = (Button) view.findViewById(R.id.info_about_btn_update);

		updateButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// 加载关闭面板动画
		closeAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_out_anim);
		// popupWindow关闭的监听器
		closeAnimation.setAnimationListener(new PopupAnimationListener(this));
	}

	/**
	 * 显示面板
	 */
	public final void show(View parent) {
		// Created once on the first show; later calls only replay the slide-in.
		if (popupWindow == null) {
			popupWindow = DialogUtils.createSizedPopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT, false);
		}
		// While the popup is already visible, this skips both the animation and a second
		// showAtLocation.
		if (!popupWindow.isShowing()) {
			Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_in_anim);
			view.startAnimation(anim);
			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
		}
	}

	/**
	 * 面板是否显示
	 */
	public final boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	/**
	 * 隐藏面板
	 */
	public final void hide() {
		// Does not dismiss here. Dismissal happens when closeAnimation ends. Before the first show
		// there is no popup, so nothing happens.
		if (popupWindow != null) {
			view.startAnimation(closeAnimation);
		}
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.info_about_btn_back:
			hide();
			break;
		case R.id.info_about_btn_update:
			if (updateDialog == null) {
				updateDialog = DialogUtils.createLoadingDialog(context, "检查版本中...", true);
			}
			// The dialog is reused, and it is shown only if it is not already up.
			if (!updateDialog.isShowing()) {
				updateDialog.show();
			}
			// Each tap starts a new checker thread, even when the dialog was already showing.
			new UpdateChecker(context, updateHandler).start();
			break;

		}
	}
}
