/*
 * Stops the update dialog's loading animation when the dialog is cancelled, for example by the
 * back key. Nothing is done if there is no animation.
 */
package com.bratevel.reader.view;

import android.content.DialogInterface;

/**
 * 更新对话框取消时停止加载动画
 */
final class UpdateCancelListener implements DialogInterface.OnCancelListener {
    final UpdateDialog owner;

    UpdateCancelListener(UpdateDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (owner.loadAnimation != null) {
            owner.loadAnimation.stop();
        }
    }
}
