/*
 * Handles a custom category's modify button, using the button's tag as a two-step state. "0" means
 * viewing and "1" means editing. CustomCategoryAdapter resets the tag to "0" whenever it binds a
 * row outside edit mode.
 */
package com.bratevel.reader.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

final class CategoryModifyListener implements View.OnClickListener {
	CategoryModifyListener(CustomCategoryAdapter adapter, Button btn_modify, final EditText et_title, TextView tv_title,
			String cate) {
		this.adapter = adapter;
		this.modifyButton = btn_modify;
		this.nameEdit = et_title;
		this.titleView = tv_title;
		this.oldName = cate;
	}

	final CustomCategoryAdapter adapter;
	private final Button modifyButton;
	private final EditText nameEdit;
	private final TextView titleView;
	private final String oldName;

	@Override
	public final void onClick(View v) {
		// 设置修改按钮的标志
		if (modifyButton.getTag().equals("0")) {
			// First click: switches to editing and fills the edit box with the current name so it
			// can be changed in place.
			modifyButton.setTag("1");
			modifyButton.setText("确定");
			nameEdit.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.GONE);
			nameEdit.setText(oldName);
		} else {
			// Second click: the row returns to its title view whether or not the new name is
			// accepted.
			modifyButton.setTag("0");
			modifyButton.setText("修改");
			nameEdit.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
			String new_cate = nameEdit.getText().toString();
			// A name the validator rejects is dropped silently, with no rename, no toast and no
			// refresh.
			if (adapter.nameValidator.validate(new_cate)) {
				// Arguments go new name first, then old. Either outcome is followed by
				// notifyDataSetChanged, which reloads the names from the store.
				if (adapter.taskStore.renameCategory(new_cate, oldName)) {
					Toast.makeText(adapter.getContext(), "修改成功", Toast.LENGTH_SHORT).show();
					adapter.listener.onCategoryRenamed(new_cate);
				} else {
					Toast.makeText(adapter.getContext(), "修改失败", Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

}
