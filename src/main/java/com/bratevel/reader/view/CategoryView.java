/*
 * Builds the bookshelf category panel: a content list whose header is a fixed-height list of
 * built-in categories and whose footer is an add-category row. Both adapters report back through
 * the CategoryCallback methods, which record the selected name, redraw both lists and pass the
 * choice on to the BookshelfCallback given to setListener. The add row switches between a prompt
 * and an input layout, shares its package-private fields with AddClickListener and
 * ConfirmAddClickListener, and is reset by clearAddInput. The edit and ok buttons swap places and
 * switch the custom adapter in and out of edit mode.
 */
package com.bratevel.reader.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.adapter.CustomCategoryAdapter;
import com.bratevel.reader.adapter.LocalCategoryAdapter;
import com.bratevel.reader.callback.BookshelfCallback;
import com.bratevel.reader.callback.CategoryCallback;
import com.bratevel.reader.download.DownloadTaskStore;
import com.bratevel.reader.pdf.KeyboardUtil;
import com.bratevel.reader.common.CategoryStore;
import com.bratevel.reader.util.AppPaths;

/**
 * 书架分类展示
 */
public final class CategoryView implements View.OnClickListener, CategoryCallback {

    private View rootView;
    private Button editButton;
    private Button okButton;
    private Button webstoreButton;
    private ListView topList;
    private ListView contentList;
    private BookshelfCallback listener;
    private LocalCategoryAdapter topAdapter;
    CustomCategoryAdapter categoryAdapter;
    /**
     * Name of the last chosen category. It starts empty, onRefresh sets it to AppPaths.allLabel,
     * and the CategoryCallback method getSelectedName hands it out.
     */
    private String selectedName = "";
    /**
     * ConfirmAddClickListener uses this store to add a category and then to reload the full list
     * into categoryAdapter.
     */
    DownloadTaskStore categoryManager;
    /**
     * Stays null until the first confirm click, when ConfirmAddClickListener creates it to
     * validate the typed name.
     */
    CategoryStore categoryStore;
    Context context;

    ProgressDialog progressDialog;

    /**
     * These three fields are package-private so that the add and confirm listeners can toggle and
     * read the add row.
     */
    TextView addTextView;
    EditText addEditText;
    LinearLayout addLayout;

    /**
     * Receives the messages 0 and 1 that ConfirmAddClickListener sends before and after each add
     * attempt.
     */
    Handler handler = new CategoryHandler(this);

    public CategoryView(Context context) {
        this.context = context;
        categoryManager = new DownloadTaskStore(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.bar_category, null);
        contentList = (ListView) rootView.findViewById(R.id.category_lv_content);
        editButton = (Button) rootView.findViewById(R.id.category_btn_edit);
        okButton = (Button) rootView.findViewById(R.id.category_btn_ok);
        webstoreButton = (Button) rootView.findViewById(R.id.category_btn_webstore);

        topAdapter = new LocalCategoryAdapter(context);
        categoryAdapter = new CustomCategoryAdapter(context);
        topAdapter.setListener(this);
        categoryAdapter.setListener(this);

        TextView shadeView = new TextView(context);
        shadeView.setBackgroundResource(R.drawable.category_showdown);

        topList = new ListView(this.context);
        topList.setCacheColorHint(Color.TRANSPARENT);
        topList.setAdapter(topAdapter);
        topList.setBackgroundColor(0xfff1f1f1);
        topList.setDivider(this.context.getResources().getDrawable(R.drawable.list_line));
        // This call must come after setAdapter, because fitListHeight returns early when there is
        // no adapter. It fixes the height to the sum of all rows, so every built-in category shows
        // inside contentList's header.
        fitListHeight(topList);

        // Header order matters: the built-in list comes first and the shade strip sits below it.
        contentList.addHeaderView(topList);
        contentList.addHeaderView(shadeView);
        contentList.setHeaderDividersEnabled(false);

        View addView = LayoutInflater.from(this.context).inflate(R.layout.category_add_view, null);

        addTextView = (TextView) addView.findViewById(R.id.category_add_tv_new);
        addEditText = (EditText) addView.findViewById(R.id.category_add_et_title);
        Button addBtn = (Button) addView.findViewById(R.id.category_add_btn_ok);
        addLayout = (LinearLayout) addView.findViewById(R.id.category_add_layout_input);

        addTextView.setOnClickListener(new AddClickListener(this));
        addBtn.setOnClickListener(new ConfirmAddClickListener(this));
        contentList.addFooterView(addView);
        contentList.setAdapter(categoryAdapter);

        editButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        webstoreButton.setOnClickListener(this);
    }

    /**
     * Sums the measured heights of all rows and adds one divider between each pair of rows. Each
     * row is built with getView and no recycled view, then measured with unspecified specs (0, 0).
     * For example, 4 rows of 60px with a 1px divider give 240 + 1*3 = 243. The params are
     * AbsListView.LayoutParams because the list is used as a ListView header. The height is set
     * only once, in the constructor, so rows added later do not make it taller.
     */
    private static void fitListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Requests a new layout for both lists and notifies both adapters, so every row redraws after
     * the selection changes.
     */
    private void refreshViews() {
        topList.requestLayout();
        contentList.requestLayout();
        topAdapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();

    }

    /**
     * Resets the selection to the all label and redraws, then asks the bookshelf listener, if one
     * is set, to reload.
     */
    @Override
    public void onRefresh() {
        selectedName = AppPaths.allLabel;
        refreshViews();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Type 0 is a built-in category: the name is also looked up in AppPaths.getTypeNameMap, and
     * the value found there, cast to String, is passed along with it. Type 1 is a custom category
     * and is passed by name alone. Any other type only records the name.
     */
    @Override
    public void onCategorySelected(int type, String name) {
        // 记录最后分类名称
        selectedName = name;
        switch (type) {
            case 0:
                if (listener != null) {
                    listener.onTypeSelected(name, (String) AppPaths.getTypeNameMap().get(name));
                }
                break;

            case 1:
                if (listener != null) {
                    listener.onCustomTypeSelected(name);
                }
                break;

            default:
                break;
        }
    }

    public void setListener(BookshelfCallback listener) {
        this.listener = listener;
    }

    /**
     * Takes the new name as the selection, which also redraws both lists, and then reports the
     * change. Unlike the other forwarding calls this one has no null check, so setListener must
     * have been called first.
     */
    @Override
    public void onCategoryRenamed(String name) {
        setSelectedName(name);
        listener.onCategoryChanged(name);
    }

    @Override
    public String getSelectedName() {
        return selectedName;
    }

    /**
     * Also redraws both lists, so rows drawn from the selection match the new name.
     */
    public void setSelectedName(String name) {
        this.selectedName = name;
        refreshViews();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 清空添加栏操作
     */
    public void clearAddInput() {
        // 清空输入框
        if (!addEditText.getText().toString().equals("")) {
            addEditText.setText("");
        }
        // 添加按钮显示
        if (addTextView.getVisibility() != View.VISIBLE) {
            addTextView.setVisibility(View.VISIBLE);
        }
        // 输入框隐藏
        if (addLayout.getVisibility() != View.GONE) {
            addLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Casts context to Activity, so this view must be built with an Activity context.
     */
    public void clearInputFocus() {
        rootView.setFocusable(false);
        KeyboardUtil.hideKeyboard((Activity) context);
    }

    @Override
    public void onClick(View v) {
        // The edit and ok buttons are mutually exclusive: each hides itself, shows the other, and
        // sets the custom adapter's edit mode to match.
        switch (v.getId()) {
            case R.id.category_btn_edit:
                editButton.setVisibility(View.GONE);
                okButton.setVisibility(View.VISIBLE);
                // Edit mode is stored in the custom adapter, and the notify call forces its rows
                // to redraw in the new mode.
                categoryAdapter.setEditMode(true);
                categoryAdapter.notifyDataSetChanged();
                break;

            case R.id.category_btn_ok:
                editButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.GONE);
                categoryAdapter.setEditMode(false);
                categoryAdapter.notifyDataSetChanged();
                break;

            case R.id.category_btn_webstore:
                // The add row is reset before the switch to the web store, so no half-typed name
                // stays in the input.
                clearAddInput();
                if (listener != null) {
                    listener.onWebstore();
                }
                break;

            default:
                break;
        }
    }

}
