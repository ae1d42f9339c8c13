/*
 * Binds each downloaded book on the shelf list. A row shows the title, formatted file size, a
 * cover decoded from its file (or a default cover), and a badge chosen by the book's type. The
 * delete and tick icons reflect select mode and whether the book is in the static
 * AppPaths.selectedItems. Each bind attaches delete, select and long-click listeners that hold
 * this adapter and reach the shared callback through it. Those listeners read selectMode and
 * change the static shelf and selection lists.
 */
package com.bratevel.reader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.callback.BookshelfListener;
import com.bratevel.reader.common.FormatUtils;
import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.util.AppPaths;

/**
 * 书架适配器
 * 
 */
public final class BookshelfAdapter extends ArrayAdapter {

	/**
	 * List adapter for downloaded books. Its rows come from the static AppPaths.shelfBooks, not
	 * from ArrayAdapter's own list.
	 */
	private LayoutInflater inflater;
	/**
	 * The row layout inflated for rows that have no recycled view.
	 */
	private int layoutResId;
	/**
	 * Package-visible so that the delete, select and long-click listeners can report to it.
	 */
	BookshelfListener callback;
	/**
	 * Changed only through setSelectMode; the long-click listener just asks the callback to change
	 * it.
	 */
	private boolean selectMode = false;

	public BookshelfAdapter(Context context, int resourceId, BookshelfListener cb) {
		super(context, resourceId);
		this.inflater = LayoutInflater.from(context);
		this.layoutResId = resourceId;
		this.callback = cb;
	}
	
	/**
	 * The cast assumes every shelf entry is a DownloadItem, and position must be within
	 * shelfBooks.
	 */
	private static DownloadItem getBookAt(int position) {
		return (DownloadItem) AppPaths.shelfBooks.get(position);
	}

	public final void setSelectMode(boolean mode) {
		selectMode = mode;
	}

	public final boolean isSelectMode() {
		return selectMode;
	}

	/**
	 * Returns 0 while shelfBooks is null.
	 */
	@Override
	public final int getCount() {
		return AppPaths.shelfBooks == null ? 0 : AppPaths.shelfBooks.size();
	}

	@Override
	public final Object getItem(int pos) {
		return getBookAt(pos);
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, but with no holder the child views are looked up again on
		// every bind.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
		}

		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.bookshelf_item_iv_pic);
		ImageView iv_del = (ImageView) convertView.findViewById(R.id.bookshelf_item_iv_del);
		ImageView iv_selected = (ImageView) convertView.findViewById(R.id.bookshelf_item_iv_selected);
		TextView tv_title = (TextView) convertView.findViewById(R.id.bookshelf_item_tv_title);
		TextView tv_size = (TextView) convertView.findViewById(R.id.bookshelf_item_tv_size);
	    ImageView iv_sign = (ImageView) convertView.findViewById(R.id.bookshelf_item_iv_sign);
		final DownloadItem book = getBookAt(position);

		tv_title.setText(book.getTitle());
		tv_size.setText("文件大小 : " + FormatUtils.formatSize(book.getFileSize()));
		// The cover file is decoded again on every bind. A null result, from a missing or
		// undecodable file, falls back to the default cover.
		Bitmap bit= BitmapFactory.decodeFile(book.getCoverPath());
		if(bit!=null){
			iv_pic.setImageBitmap(bit);
		}else{
			iv_pic.setImageResource(R.drawable.books_defaultcover);
		}

		// Three states apply: in select mode a chosen book shows the tick, an unchosen book shows
		// the delete icon, and outside select mode both icons are hidden.
		if (selectMode && AppPaths.selectedItems.contains(book)) {
			iv_del.setVisibility(View.GONE);
			iv_selected.setVisibility(View.VISIBLE);
		} else if (selectMode && !AppPaths.selectedItems.contains(book)) {
			iv_del.setVisibility(View.VISIBLE);
			iv_selected.setVisibility(View.GONE);
		} else {
			iv_del.setVisibility(View.GONE);
			iv_selected.setVisibility(View.GONE);
		}
		// Fresh listeners are attached on each bind so that a recycled row acts on the book it now
		// shows.
		iv_del.setOnClickListener(new BookshelfDeleteListener(this,book));
		convertView.setOnClickListener(new BookshelfSelectListener(this,book,iv_selected,iv_del));
		convertView.setOnLongClickListener(new BookshelfLongClickListener(this));

		/*
		 * 设置标识
		 */
		if (book.getMagType().equals("magazine_epub")) {
			// getMagType must be non-null because equals is called on it. magazine_epub and
			// article_mag each get their own badge, and any other type hides the sign.
			iv_sign.setVisibility(View.VISIBLE);
			iv_sign.setImageResource(R.drawable.sign_ic_wz);
		} else if (book.getMagType().equals("article_mag")) {
			iv_sign.setVisibility(View.VISIBLE);
			iv_sign.setImageResource(R.drawable.sign_ic_tw);
		} else {
			iv_sign.setVisibility(View.GONE);
		}
		return convertView;
	}
}
