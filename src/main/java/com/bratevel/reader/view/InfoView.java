/*
 * Builds the info tab: a version line and three rows. The rows open the help slideshow, open the
 * about panel, or send share text through the system chooser. HelpPopup and AboutPanel are created
 * on their first tap and kept for reuse, so both showing checks return false until then. hideHelp
 * and hideAbout call straight through without a null check, so they assume the matching panel
 * exists. Check the matching showing method first.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.util.AppPaths;

/**
 * 关于
 */
public final class InfoView implements View.OnClickListener {

	private View rootView;
	private LinearLayout helpLayout;
	private LinearLayout aboutLayout;
	private LinearLayout shareLayout;
	private TextView versionText;
	private Context context;
	private HelpPopup helpPopup;
	private AboutPanel aboutDialog;

	public InfoView(Context context) {
		this.context = context;

		rootView = LayoutInflater.from(context).inflate(R.layout.bar_info, null);

		helpLayout = (LinearLayout) rootView.findViewById(R.id.info_layout_tohelp);
		aboutLayout = (LinearLayout) rootView.findViewById(R.id.info_layout_toabout);
		shareLayout = (LinearLayout) rootView.findViewById(R.id.info_layout_toshare);
		versionText = (TextView) rootView.findViewById(R.id.info_tv_version);

		// The version label is a fixed prefix followed by the name returned by
		// AppPaths.getAppVersionName.
		versionText.setText("版本 : " + AppPaths.getAppVersionName(context));

		helpLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
	}

	public View getView() {
		return rootView;
	}

	public boolean isHelpShowing() {
		if (helpPopup != null) {
			return helpPopup.isShowing();
		}
		return false;
	}

	/**
	 * Requires that help has been opened at least once, because helpPopup is only created on the
	 * first tap.
	 */
	public void hideHelp() {
		helpPopup.hide();
	}

	public boolean isAboutShowing() {
		if (aboutDialog != null) {
			return aboutDialog.isShowing();
		}
		return false;
	}

	public void hideAbout() {
		aboutDialog.hide();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.info_layout_tohelp:
	
				if (helpPopup == null) {
					helpPopup = new HelpPopup(context);
				}
				// rootView is passed as the parent view that the popup is shown over.
				helpPopup.show(rootView);
				break;
	
			case R.id.info_layout_toabout:
				if (aboutDialog == null) {
					aboutDialog = new AboutPanel(context);
				}
				aboutDialog.show(rootView);
				break;
	
			case R.id.info_layout_toshare:
				// An ACTION_SEND intent with text/plain content. Wrapping it in createChooser
				// makes the system show the app picker every time, instead of using a remembered
				// default.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, "\"分享：悦刊可以在android手机上免费看杂志啦\" \n hi,推荐一个可以在android手机上下载杂志的软件，可以下载1000多个品牌的杂志。效果很不错哦，你也试试吧。");
				intent.setType("text/plain");
				context.startActivity(Intent.createChooser(intent, "分享给朋友"));
				break;

			default:
				break;
		}
	}

}
