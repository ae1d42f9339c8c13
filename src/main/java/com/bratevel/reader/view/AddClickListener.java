/*
 * Click handler for the add row: it hides the add prompt text and shows the input layout so a new
 * category name can be typed.
 */
package com.bratevel.reader.view;

import android.view.View;

/**
 * 输入框切换为显示
 */
final class AddClickListener implements View.OnClickListener {
    final CategoryView owner;

    AddClickListener(CategoryView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.addTextView.setVisibility(View.GONE);
        owner.addLayout.setVisibility(View.VISIBLE);
    }
}
