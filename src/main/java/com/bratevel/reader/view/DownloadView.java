/*
 * Shows the list of running downloads, and switches between that list and an empty-state panel
 * that links to the web store. The DownloadListener methods showEmptyState and showListState make
 * this switch, and the adapter is built with this object. startRefreshing sets the running flag
 * and creates a DownloadThread only once, while stopRefreshing clears only the flag. The
 * package-private handler, thread and flag are shared with the DownloadHandler and DownloadThread
 * built around this view. The start and stop icons resume or cancel every task through the
 * DownloadManager singleton, and the back button, shown only in edit mode, closes the hosting
 * popup.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.adapter.DownloadAdapter;
import com.bratevel.reader.callback.BookshelfCallback;
import com.bratevel.reader.callback.DownloadListener;
import com.bratevel.reader.download.DownloadManager;
import com.bratevel.reader.model.DownloadItem;

/**
 * 下载中列表
 */
public final class DownloadView implements View.OnClickListener, DownloadListener {

    private View rootView;
    private ListView list;
    private LinearLayout toStoreLayout;
    private Button toStoreButton;
    private Button backButton;
    private BookshelfCallback listener;
    private DownloadAdapter adapter;
    private PopupWindow popupWindow;
    private TextView toDownTextView;
    private ImageView startImage;
    private ImageView stopImage;
    private Context context;

    Handler handler = new DownloadHandler(this);
    DownloadThread downloadThread;
    /**
     * Starts as true. startRefreshing and stopRefreshing are the only shown writers, and changing
     * it never touches downloadThread itself.
     */
    boolean running = true;

    /**
     * isEditMode decides right away which header buttons are visible, through setEditMode.
     */
    public DownloadView(Context context, boolean isEditMode) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.bar_download, null);
        list = (ListView) rootView.findViewById(R.id.download_lv_content);
        toStoreLayout = (LinearLayout) rootView.findViewById(R.id.download_layout_tostore);
        toStoreButton = (Button) rootView.findViewById(R.id.download_btn_tostore);
        backButton = (Button) rootView.findViewById(R.id.download_btn_back);
        toDownTextView = (TextView) rootView.findViewById(R.id.download_tv_todown);
        startImage = (ImageView) rootView.findViewById(R.id.download_iv_start);
        stopImage = (ImageView) rootView.findViewById(R.id.download_iv_stop);

        adapter = new DownloadAdapter(context, this);
        list.setAdapter(adapter);

        toStoreButton.setOnClickListener(this);
        startImage.setOnClickListener(this);
        stopImage.setOnClickListener(this);
        backButton.setOnClickListener(this);

        setEditMode(isEditMode);
    }

    /**
     * 没有下载中项目时，切换至空状态界面
     */
    @Override
    public void showEmptyState() {
        // Each change is guarded, so a repeated call only touches views whose state is different.
        if (list.getVisibility() != View.GONE) {
            list.setVisibility(View.GONE);
        }
        if (toStoreLayout.getVisibility() != View.VISIBLE) {
            toStoreLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used only by the back button. While this is null, pressing back does nothing.
     */
    public void setPopupWindow(PopupWindow window) {
        this.popupWindow = window;
    }

    /**
     * 删除一项
     */
    public void removeItem(DownloadItem item) {
        // Removal is left entirely to the adapter, and this view does not call
        // notifyDataSetChanged itself.
        adapter.remove(item);
    }

    public void setListener(BookshelfCallback listener) {
        this.listener = listener;
    }

    /**
     * 按编辑模式切换按钮显示
     */
    public void setEditMode(boolean isEditMode) {
        // Edit mode shows the back button and hides the to-download text and the store button.
        // Normal mode does the exact reverse, so only one of the two groups is ever visible.
        if (isEditMode) {
            if (backButton.getVisibility() != View.VISIBLE) {
                backButton.setVisibility(View.VISIBLE);
            }
            if (toDownTextView.getVisibility() != View.GONE) {
                toDownTextView.setVisibility(View.GONE);
            }
            if (toStoreButton.getVisibility() != View.GONE) {
                toStoreButton.setVisibility(View.GONE);
            }
        } else {
            if (backButton.getVisibility() != View.GONE) {
                backButton.setVisibility(View.GONE);
            }
            if (toDownTextView.getVisibility() != View.VISIBLE) {
                toDownTextView.setVisibility(View.VISIBLE);
            }
            if (toStoreButton.getVisibility() != View.VISIBLE) {
                toStoreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 有下载中项目，切换至列表显示界面
     */
    @Override
    public void showListState() {
        if (list.getVisibility() != View.VISIBLE) {
            list.setVisibility(View.VISIBLE);
        }
        if (toStoreLayout.getVisibility() != View.GONE) {
            toStoreLayout.setVisibility(View.GONE);
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        // Only notifies the adapter. showEmptyState and showListState are not called from here.
        adapter.notifyDataSetChanged();
    }

    public void startRefreshing() {
        // The flag is set before the null check, so a call made after stopRefreshing sets it back
        // without starting a second thread. Only the first call ever creates one.
        running = true;
        if (downloadThread == null) {
            downloadThread = new DownloadThread(this);
            downloadThread.start();
        }
    }

    public void stopRefreshing() {

        // The thread reference is kept, so a later startRefreshing reuses it rather than building
        // a new one.
        running = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_btn_tostore:
                if (listener != null) {
                    listener.onWebstore();
                }
                break;

            case R.id.download_iv_start:

                // 启动所有下载任务
                DownloadManager.getInstance(context).resumeAll();

                break;

            case R.id.download_iv_stop:

                // 暂停所有下载任务
                DownloadManager.getInstance(context).cancelAll();

                break;

            case R.id.download_btn_back:
                // This check is needed because popupWindow stays null unless setPopupWindow was
                // called.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

}
