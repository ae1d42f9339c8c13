/*
 * Caches one download row's child views, found once when the row is inflated and kept as that
 * row's tag for reuse.
 */
package com.bratevel.reader.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadViewHolder {
	ImageView deleteIcon;
	TextView titleView;
	ProgressBar progressBar;
	TextView statusView;
	Button toggleButton;
	DownloadViewHolder(DownloadAdapter downloadAdapter) {
		this.adapter=downloadAdapter;
	}
	final DownloadAdapter adapter;
}
