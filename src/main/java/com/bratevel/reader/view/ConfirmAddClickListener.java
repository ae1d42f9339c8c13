/*
 * Confirm handler for the add row: it validates the typed name and adds it through
 * owner.categoryManager. If the add succeeds, it reloads the custom adapter's list, and it resets
 * the add row in every case.
 */
package com.bratevel.reader.view;

import android.view.View;

import com.bratevel.reader.common.CategoryStore;

/**
 * 确认添加 分类
 */
final class ConfirmAddClickListener implements View.OnClickListener {
    final CategoryView owner;

    ConfirmAddClickListener(CategoryView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        if (owner.categoryStore == null) {
            owner.categoryStore = new CategoryStore(owner.context);
        }
        String userType = owner.addEditText.getText().toString();
        // If the text is empty or validate rejects it, the add is skipped, but the input is still
        // cleared below.
        if (!userType.equals("") && owner.categoryStore.validate(userType)) {

            // Messages 0 and 1 to the owner's handler surround the add, whether addCategory
            // succeeds or not.
            owner.handler.sendEmptyMessage(0);

            if (owner.categoryManager.addCategory(userType)) {
                owner.categoryAdapter.categories = owner.categoryManager.getAllCategories();
                owner.categoryAdapter.notifyDataSetChanged();
            }

            owner.handler.sendEmptyMessage(1);
        }
        // 清空输入框，恢复界面显示
        owner.clearAddInput();
    }
}
