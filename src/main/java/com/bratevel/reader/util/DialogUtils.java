/*
 * Builds ready-made UI containers: a title-less loading dialog that shows a given message, and
 * popup windows with transparent backgrounds, either full width with wrapped height or of a given
 * size. Each object is returned without being shown, so the caller must show it.
 */
package com.bratevel.reader.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratevel.mobileforqinghua.reader.R;

public final class DialogUtils
{
    /**
     * 创建一个跟随内容的对话框
     * 
     * @param context
     *            上下文
     * @param msg
     *            要显示的内容
     * @param canCancel
     *            对话框可以被取消
     * @return
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean canCancel)
    {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout's root parameters are not applied; the dialog
        // window sizes the view once setContentView is called.
        View v = inflater.inflate(R.layout.loading_info_layout, null);
        TextView tipTextView = (TextView) v.findViewById(R.id.loading_info_tv_content);// 提示文字

        tipTextView.setText(msg);// 设置加载信息

        // requestWindowFeature must run before setContentView below, or Android throws when the
        // feature is requested.
        Dialog loadingDialog = new Dialog(context);// 创建dialog

        //使Dialog去除标题
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除对话框背景色
        loadingDialog.getWindow().setBackgroundDrawableResource(R.color.touming);
        // 设置对话框能否被取消
        loadingDialog.setCancelable(canCancel);
        loadingDialog.setContentView(v);// 设置布局
        return loadingDialog;

    }
    
    /**
     * popupwindow对象(宽满屏，高包裹内容)
     * @param popupView 弹出的View
     */
    public static PopupWindow createPopupWindow(View popupView)
    {
        PopupWindow popupWindow = new PopupWindow(popupView.getContext());
        popupWindow.setWidth(LayoutParams.FILL_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // The transparent background lets only popupView's own drawing show.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not focusable, so key events and the back key keep going to the window underneath.
        popupWindow.setFocusable(false);// 能否聚焦
        popupWindow.setOutsideTouchable(false);// 在对话框外面能否触摸无效
        popupWindow.setContentView(popupView);
        return popupWindow;
    }
    
    /**
     * popupwindow对象(指定宽高)
     * @param popupView 弹出的View
     */
    public static PopupWindow createSizedPopupWindow(View popupView,int width, int height, boolean focusable)
    {
        PopupWindow popupWindow = new PopupWindow(popupView.getContext());
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(focusable);// 能否聚焦
        // One flag drives both settings, so a focusable popup also receives touches outside its
        // bounds.
        popupWindow.setOutsideTouchable(focusable);// 在对话框外面能否触摸无效
        popupWindow.setContentView(popupView);
        return popupWindow;
    }

}
