/*
 * Lists five fixed local categories. Each row shows a tick when its name matches the callback's
 * selected name. A click on a title passes the category's position to LocalCategoryClickListener,
 * which reports that name to the callback.
 */
package com.bratevel.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.callback.CategoryCallback;

/**
 * 本地分类列表适配器，将固定的5种类型加到类别列表中
 * 
 */
public final class LocalCategoryAdapter extends ArrayAdapter {

	private LayoutInflater inflater;
	/**
	 * Must be set before any row is bound, because getView calls getSelectedName without checking
	 * for null.
	 */
	CategoryCallback listener;
	private int layoutResId;
	/**
	 * The position in this array is what a click resolves back into a name.
	 */
	private String[] categories = { "全部", "杂志", "图书", "文章","图文"};

	public LocalCategoryAdapter(Context context) {
		super(context, R.layout.category_local_item);
		this.inflater = LayoutInflater.from(context);
		this.layoutResId = R.layout.category_local_item;
	}

	public final String getCategoryName(int position) {
		return categories[position];
	}

	public final void setListener(CategoryCallback l) {
		listener = l;
	}

	@Override
	public final int getCount() {
		// Always 5, the size of the fixed array.
		return categories.length;
	}

	@Override
	public final Object getItem(int position) {
		return categories[position];
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
		}

		TextView tv_title = (TextView) convertView.findViewById(R.id.category_local_item_title);
		ImageView iv_select = (ImageView) convertView.findViewById(R.id.category_local_item_select);

		if (listener.getSelectedName().equals(categories[position])) {
			// 显示图片对号标识
			iv_select.setVisibility(View.VISIBLE);
		} else {
			// 隐藏图片对号标识
			iv_select.setVisibility(View.INVISIBLE);
		}
		tv_title.setText(categories[position]);
		// A new listener on each bind keeps a recycled row tied to the position it now shows.
		tv_title.setOnClickListener(new LocalCategoryClickListener(this,position));

		return convertView;
	}

}
