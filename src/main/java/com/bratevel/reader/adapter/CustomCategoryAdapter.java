/*
 * Lists user-created categories. Edit mode shows delete and modify buttons on each row; normal
 * mode resets a row to a plain title with the modify tag back at "0". A tick marks the name the
 * callback reports as selected. The select, delete and modify listeners share this adapter's
 * package fields: listener, nameValidator, taskStore and categories. notifyDataSetChanged reloads
 * categories from the store before redrawing, so deletes and renames made through the store show
 * up.
 */
package com.bratevel.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.callback.CategoryCallback;
import com.bratevel.reader.common.CategoryStore;
import com.bratevel.reader.download.DownloadTaskStore;

import java.util.ArrayList;

/**
 * 自定义收藏分类列表适配器。
 * 
 */
public final class CustomCategoryAdapter extends ArrayAdapter {
	/**
	 * Category names come from DownloadTaskStore.getAllCategories into categories. getCount and getItem
	 * read that list, not ArrayAdapter's own list.
	 */
	private LayoutInflater inflater;
	/**
	 * May be null; rows are then bound with no ticks and no click handlers.
	 */
	CategoryCallback listener;
	/**
	 * Used only by CategoryModifyListener to check a new name before renaming.
	 */
	CategoryStore nameValidator;
	/**
	 * The store that categories are read from and that deletes and renames are written to.
	 */
	DownloadTaskStore taskStore;
	private int layoutResId;
	private boolean editMode = false;
	/**
	 * Replaced with a fresh list from the store on every notifyDataSetChanged, so removals made
	 * directly on it last only until the next reload.
	 */
	public ArrayList categories;
	public CustomCategoryAdapter(Context context) {
		super(context, R.layout.category_custom_item);
		this.inflater = LayoutInflater.from(context);
		this.layoutResId = R.layout.category_custom_item;
		// The category list is read once here and then again on each refresh.
		taskStore = new DownloadTaskStore(context);
		categories = taskStore.getAllCategories();
		nameValidator = new CategoryStore(context);
	}

	public final String getCategoryName(int position) {
		return (String) categories.get(position);
	}

	public final void setListener(CategoryCallback l) {
		listener = l;
	}
	
	/**
	 * 设置是否为编辑模式，
	 * 编辑模式下列表项才显示删除和修改按钮。
	 */
	public final void setEditMode(boolean mode) {
		editMode = mode;
	}

	@Override
	public final int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public final Object getItem(int position) {
		return getCategoryName(position);
	}

	@Override
	public final long getItemId(int position) {
		// Row ids are simply positions, so they shift when a category above is deleted.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
		}
		// Captured per bind so that the delete and modify listeners act on the name this row shows
		// now.
		final String cate = getCategoryName(position);
		TextView tv_title = (TextView) convertView.findViewById(R.id.category_custom_item_title);
		final EditText et_title = (EditText) convertView.findViewById(R.id.category_custom_item_et_title);
		final Button btn_modify = (Button) convertView.findViewById(R.id.category_custom_item_modify);
		Button btn_del = (Button) convertView.findViewById(R.id.category_custom_item_del);
		ImageView iv_select = (ImageView) convertView.findViewById(R.id.category_custom_item_select);

		// 设置删除和修改按钮的可见性
		if (editMode) {
				// 在编辑模式，显示删除和修改按钮
			btn_del.setVisibility(View.VISIBLE);
			btn_modify.setVisibility(View.VISIBLE);
		} else {
			// 普通模式，隐藏按钮并恢复标题显示
			btn_del.setVisibility(View.GONE);
			btn_modify.setVisibility(View.GONE);
			// Clears any half-finished edit, so a row recycled while editing starts again from the
			// viewing state.
			btn_modify.setTag("0");
			btn_modify.setText("修改");
			et_title.setText("");
			et_title.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
		}
		// Click listeners are attached only when a callback is set. getSelectedName must not
		// return null.
		if (listener != null) {
			if (listener.getSelectedName().equals(getCategoryName(position))) {
				// 显示图片对号标识
				iv_select.setVisibility(View.VISIBLE);
			} else {
				// 隐藏图片对号标识
				iv_select.setVisibility(View.INVISIBLE);
			}
			// 标题响应选择事件，按钮响应删除和修改事件
			tv_title.setOnClickListener(new CategorySelectListener(this,position));
			btn_del.setOnClickListener(new CategoryDeleteListener(this,cate));
			btn_modify.setOnClickListener(new CategoryModifyListener(this,btn_modify,et_title,tv_title,cate));

		}
		// The title is set even when no callback exists, so rows stay readable without click
		// handling.
		tv_title.setText(cate);
		return convertView;
	}

	@Override
	public final void notifyDataSetChanged() {
		// ArrayAdapter.remove calls this method too while notify-on-change is on, which is its
		// default. A delete therefore also reloads the list from the store before the view
		// redraws.
		categories = taskStore.getAllCategories();
		super.notifyDataSetChanged();
	}
}
