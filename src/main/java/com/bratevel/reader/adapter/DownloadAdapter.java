/*
 * Binds download task rows through a view holder. Each row shows the title, progress, and a status
 * chosen in order: downloading, queued, failed, or stopped. The button reads pause for a queued
 * task and start otherwise. Its delete and toggle listeners share the package fields
 * downloadManager, dataStore, startText and pauseText. Every bind checks the network; with none
 * available it overrides the row's status, unqueues that book and cancels every download in the
 * manager.
 */
package com.bratevel.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.callback.DownloadListener;
import com.bratevel.reader.download.DownloadManager;
import com.bratevel.reader.download.DownloadTaskStore;
import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.util.AppPaths;

/**
 * Rows come from the static AppPaths.downloadTasks. The constructor and every notifyDataSetChanged
 * report to the callback whether that list is empty, so the callback must not be null.
 */
public final class DownloadAdapter extends ArrayAdapter {

	private LayoutInflater inflater;
	private DownloadListener listener;

	private int layoutResId;

	/**
	 * Package-visible so that DownloadToggleListener can relabel the button after a click.
	 */
	String startText;
	String pauseText;
	private String nowDownText;
	private String waitText;
	private String stopText;
	private String noNetworkText;
	private String errorText;
	/**
	 * Taken from DownloadManager.getInstance and shared with the delete and toggle listeners.
	 */
	DownloadManager downloadManager;
	DownloadTaskStore dataStore;

	public DownloadAdapter(Context context, DownloadListener cb) {
		super(context, R.layout.download_msg_item);
		this.listener = cb;
		this.layoutResId = R.layout.download_msg_item;
		this.inflater = LayoutInflater.from(context);
		downloadManager =DownloadManager.getInstance(context);
		dataStore = new DownloadTaskStore(context);
		startText = context.getResources().getString(R.string.start_btn);
		pauseText = context.getResources().getString(R.string.pause_btn);
		nowDownText = context.getResources().getString(R.string.now_down);
		waitText = context.getResources().getString(R.string.wait_msg);
		stopText = context.getResources().getString(R.string.stop_msg);
		noNetworkText = context.getResources().getString(R.string.no_network);
		errorText = context.getResources().getString(R.string.error_msg);

		// Calls the callback during construction, so cb must be non-null from the start.
		refreshListState();
	}

	/**
	 * A null list and an empty list both count as empty.
	 */
	private void refreshListState() {
		if (AppPaths.downloadTasks == null || AppPaths.downloadTasks.size() == 0) {
			listener.showEmptyState();
		} else {
			listener.showListState();
		}
	}

	@Override
	public final int getCount() {
		return AppPaths.downloadTasks == null ? 0 : AppPaths.downloadTasks.size();
	}

	@Override
	public final Object getItem(int position) {
		// Unlike getCount, this does not check for a null list.
		return AppPaths.downloadTasks.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// Child views are looked up once per inflated row and then reused through the view's tag.
		DownloadViewHolder holder = null;
		if (convertView == null) {
			holder = new DownloadViewHolder(this);
			convertView = inflater.inflate(layoutResId, null);
			convertView.setTag(holder);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.down_iv_del);
			holder.titleView = (TextView) convertView.findViewById(R.id.down_tv_title);
			holder.progressBar = ((ProgressBar) convertView.findViewById(R.id.down_pb));
			holder.statusView = ((TextView) convertView.findViewById(R.id.down_pbtv));
			holder.toggleButton = (Button) convertView.findViewById(R.id.down_startorpause);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}

		final DownloadItem book = AppPaths.downloadTasks.get(position);
		holder.titleView.setText(book.getTitle());
		holder.deleteIcon.setOnClickListener(new DownloadDeleteListener(this, book));
		// Progress is stored as text. "45" gives 45, while non-numeric text makes parseInt throw
		// NumberFormatException.
		holder.progressBar.setProgress(Integer.parseInt(book.getProgress()));

		// An active download shows, for example, "45% " followed by the downloading text.
		// Otherwise a queued task shows the wait text, an error code containing '1' shows the
		// error text, and anything else shows the stopped text.
		if (downloadManager.isDownloading(book)) {
			holder.statusView.setText("" + book.getProgress() + "%" + " " + nowDownText);
		} else {
			if (book.isQueued())
				holder.statusView.setText(waitText);
			else if (book.getErrorCode() != null && book.getErrorCode().contains("1"))
				holder.statusView.setText(errorText);
			else {
				holder.statusView.setText(stopText);
			}
		}

		// The label shows the action a click will take: pause for a queued task, start for
		// anything else.
		holder.toggleButton.setText(book.isQueued() ? pauseText : startText);
		holder.toggleButton.setOnClickListener(new DownloadToggleListener(this, book));

		// 如果已无网络连接，则需要停止已开始的下载任务
		if (!AppPaths.isNetworkAvailable(getContext())) {
			holder.statusView.setText(noNetworkText);
			holder.toggleButton.setText(startText);
			book.setQueued(false);
			downloadManager.cancelAll();
		}

		return convertView;
	}

	@Override
	public final void notifyDataSetChanged() {
		// The list state is reported after the base notification, so the callback sees the current
		// size.
		super.notifyDataSetChanged();
		refreshListState();
	}
}
