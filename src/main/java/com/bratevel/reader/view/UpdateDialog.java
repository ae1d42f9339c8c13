/*
 * Shows an app update prompt built from a VersionInfo and moves it through three layouts: buttons,
 * download progress and install. When download is pressed, it checks whether a file of the
 * expected size already exists at localPath under AppPaths.getAppRootDir. If so, it jumps straight
 * to install. Otherwise it deletes any partial file and starts a UrlFileDownloader that is handed
 * this dialog's handler. loadText and loadAnimation are package-private, shared with
 * UpdateCancelListener and the download handler. The install button opens the saved file with an
 * ACTION_VIEW package-archive intent.
 */
package com.bratevel.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.model.VersionInfo;
import com.bratevel.reader.net.UrlFileDownloader;
import com.bratevel.reader.common.FormatUtils;
import com.bratevel.reader.util.AppPaths;

import java.io.File;

public final class UpdateDialog implements View.OnClickListener {

	private View rootView;
	private Button downButton;
	private Button laterButton;
	private Button installButton;

	private Context context;
	private LinearLayout barLayout;
	private LinearLayout downLayout;
	private LinearLayout installLayout;
	private ImageView loadImage;
	TextView loadText;
	private TextView contentText;
	private Dialog dialog;
	private String updateInfo;
	/**
	 * The expected byte length from VersionInfo. It is compared with the local file to decide
	 * whether a download is needed.
	 */
	private Long fileSize;
	private String localPath;
	private String downloadUrl;
	AnimationDrawable loadAnimation;
	private Handler handler = new UpdateDownloadHandler(this);

	public UpdateDialog(Context context, VersionInfo info) {
		this.context = context;

		updateInfo = info.getUpdateInfo();

		// When there is no update text, a summary is built instead: current version, latest
		// version and formatted size, each separated by a blank line.
		if (updateInfo == null || "".equals(updateInfo)) {
			String current = String.valueOf(info.getCurrentVersion());
			String latest = String.valueOf(info.getLatestVersion());
			String size = FormatUtils.formatSize(info.getFileSize() + "");
			updateInfo = "当前版本：" + current + "\n\n最新版本：" + latest + "\n\n文件大小：" + size;
		}

		downloadUrl = info.getDownloadUrl();
		fileSize = info.getFileSize();
		// The file name is whatever follows the last slash. For example, a URL ending in
		// /app/reader.apk is saved as reader.apk. With no slash, lastIndexOf gives -1 and the
		// whole URL is used.
		String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
		localPath = AppPaths.getAppRootDir() + fileName;

		rootView = LayoutInflater.from(context).inflate(R.layout.update_version_layout, null);
		downButton = (Button) rootView.findViewById(R.id.update_btn_down);
		laterButton = (Button) rootView.findViewById(R.id.update_btn_nexttime);
		installButton = (Button) rootView.findViewById(R.id.update_btn_install);
		barLayout = (LinearLayout) rootView.findViewById(R.id.update_layout_bar);
		downLayout = (LinearLayout) rootView.findViewById(R.id.update_layout_down);
		installLayout = (LinearLayout) rootView.findViewById(R.id.update_layout_install);
		loadImage = (ImageView) rootView.findViewById(R.id.update_iv_load);
		loadText = (TextView) rootView.findViewById(R.id.update_tv_load);
		contentText = (TextView) rootView.findViewById(R.id.update_tv_content);
		loadImage.setBackgroundResource(R.anim.update_anim);
		// getBackground returns the animation-list set on the line above, hence the cast. It only
		// starts running once a download is requested.
		loadAnimation = (AnimationDrawable) loadImage.getBackground();
		// 设置更新信息
		contentText.setText(updateInfo);

		dialog = new Dialog(rootView.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.touming);
		dialog.setContentView(rootView);

		installButton.setOnClickListener(this);
		downButton.setOnClickListener(this);
		laterButton.setOnClickListener(this);
		// Cancelling, for example with the back key, stops the loading animation through
		// UpdateCancelListener.
		dialog.setOnCancelListener(new UpdateCancelListener(this));
	}

	/**
	 * 显示安装
	 */
	final void showInstalledState() {
		// Hides both the progress row and the button row and shows only the install row. It is
		// package-private so code in this package can switch to it.
		downLayout.setVisibility(View.GONE);
		barLayout.setVisibility(View.GONE);
		installLayout.setVisibility(View.VISIBLE);
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.update_btn_down:

				downLayout.setVisibility(View.VISIBLE);
				barLayout.setVisibility(View.GONE);
				loadAnimation.start();

				File sdFile = new File(localPath);
				// A file whose size matches exactly counts as already downloaded. A file of any
				// other size, such as a partial download, is deleted and fetched again.
				if (sdFile.exists() && sdFile.length() == fileSize) {
					contentText.setText("已存在最新版应用");
					showInstalledState();
				} else {
					if (sdFile.exists()) {
						sdFile.delete();
					}

					loadText.setText("准备下载");
					// The downloader is started and this method returns without waiting. The
					// handler is passed in to receive the downloader's reports.
					new UrlFileDownloader(downloadUrl, localPath, handler).start();
				}
				break;

			case R.id.update_btn_nexttime:
				// After dismissal the dialog reference is dropped, so showing the prompt again
				// needs a new UpdateDialog.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				break;

			case R.id.update_btn_install:
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// Uri.fromFile gives a file URI for the saved path, and the MIME type marks it as
				// an Android package so the installer handles it.
				Uri apkuri = Uri.fromFile(new File(localPath));
				intent.setDataAndType(apkuri, "application/vnd.android.package-archive");
				context.startActivity(intent);
				break;

			default:
				break;
		}
	}
}
