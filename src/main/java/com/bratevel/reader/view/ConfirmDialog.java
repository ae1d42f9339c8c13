/*
 * A yes/no dialog with no window title, built from dialog_layout. Its title text and button labels
 * can be changed. Each button dismisses the dialog and then calls the matching ConfirmListener
 * method, if a listener is set.
 */
package com.bratevel.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bratevel.mobileforqinghua.reader.R;

/**
 * Acts as its own click listener, and both buttons share onClick, which tells them apart by view
 * id.
 */
public final class ConfirmDialog extends Dialog implements View.OnClickListener {

    private ConfirmListener listener;
    private View contentView;
    private TextView titleText;
    private Button yesButton;
    private Button noButton;

    public ConfirmDialog(Context context) {
        super(context);

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        titleText = (TextView) contentView.findViewById(R.id.dialog_tv_title);
        yesButton = (Button) contentView.findViewById(R.id.dialog_btn_yes);
        noButton = (Button) contentView.findViewById(R.id.dialog_btn_no);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        // The back key does not close the dialog, so the user has to pick one of the two buttons.
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(R.color.touming);
    }

    /**
     * Writes into the layout's own title view, because the window title bar was removed in the
     * constructor.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setYesText(String text) {
        yesButton.setText(text);
    }

    public void setNoText(String text) {
        noButton.setText(text);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dialog_btn_yes:
                // The dialog is dismissed before the callback, so it is already closing when onYes
                // or onNo runs.
                dismiss();
                if (listener != null) {
                    listener.onYes();
                }
                break;

            case R.id.dialog_btn_no:
                dismiss();
                if (listener != null) {
                    listener.onNo();
                }
                break;

            default:
                break;
        }
    }

}
