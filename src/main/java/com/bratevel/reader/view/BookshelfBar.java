/*
 * Builds the bookshelf bar: a title, a search box, edit/done, store and move buttons, and a
 * two-page scroll layout that holds a three-column grid and a list. Loading a category queries
 * DownloadTaskStore and puts the result in the shared static AppPaths.shelfBooks. onRefresh then
 * asks the callback to redraw and updates the book count in the title. Adapter events arrive
 * through BookshelfListener and are forwarded to BookshelfCallback. saveState writes the current
 * category to shared preferences, and the constructor restores it from there.
 */
package com.bratevel.reader.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.adapter.BookshelfAdapter;
import com.bratevel.reader.adapter.CustomCategoryAdapter;
import com.bratevel.reader.download.DownloadTaskStore;
import com.bratevel.reader.callback.BookshelfCallback;
import com.bratevel.reader.callback.BookshelfListener;
import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.pdf.KeyboardUtil;
import com.bratevel.reader.util.AppPaths;
import com.bratevel.reader.util.DialogUtils;

/**
 * 书架
 */
public final class BookshelfBar implements View.OnClickListener, BookshelfListener {

	/**
	 * Receives open, delete, edit-mode and store events. Several paths call it without a null
	 * check, so it must be set before the user can interact.
	 */
	private BookshelfCallback callback;

	/**
	 * 当前杂志分类
	 */
	private String currentCustomType = null;

	/**
	 * 当前杂志类型
	 */
	private String currentMagType = null;

	/**
	 * 当前标题
	 */
	private String currentTitle = null;

	/**
	 * Must be an Activity, because the search handling casts it to one for keyboard control.
	 */
	private Context context;
	/**
	 * Package-visible so that MoveItemClickListener can write moved books back through it.
	 */
	DownloadTaskStore bookDao;
	private View barView;
	private BookshelfScrollLayout scrollLayout;

	private GridView gridView;
	private ListView listView;

	private Button editButton;
	private Button okButton;

	private Button webstoreButton;
	private Button moveButton;

	/**
	 * 标题
	 */
	private TextView titleText;
	/**
	 * 移动弹出面板
	 */
	PopupWindow movePopup;
	/** 分类adapter */
	private CustomCategoryAdapter categoryAdapter;

	/** 移动分类弹出面板view */
	private View moveDialogView;

	/**
	 * 查询输入框
	 */
	private EditText searchEdit;

	/**
	 * 查询btn
	 */
	private ImageView searchIcon;

	public BookshelfBar(Context c) {
		context = c;
		bookDao = new DownloadTaskStore(c);

		barView = LayoutInflater.from(c).inflate(R.layout.bar_bookshelf, null);
		scrollLayout = (BookshelfScrollLayout) barView.findViewById(R.id.bookshelf_layout_sl);
		editButton = (Button) barView.findViewById(R.id.bookshelf_btn_edit);
		okButton = (Button) barView.findViewById(R.id.bookshelf_btn_ok);
		webstoreButton = (Button) barView.findViewById(R.id.bookshelf_btn_webstore);
		moveButton = (Button) barView.findViewById(R.id.bookshelf_btn_move);
		titleText = (TextView) barView.findViewById(R.id.bookshelf_tv_title);
		searchEdit = (EditText) barView.findViewById(R.id.bookshelf_et_search);
		searchIcon = (ImageView) barView.findViewById(R.id.bookshelf_iv_search);

		// Clears the inflated children so that only the views added below become pages: the grid
		// is page 0 and the list is page 1, in the order they are added.
		scrollLayout.removeAllViews();
		gridView = new GridView(c);
		gridView.setFastScrollEnabled(true);
		gridView.setNumColumns(3);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		listView = new ListView(c);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setFastScrollEnabled(true);
		listView.setDivider(new BitmapDrawable(BitmapFactory.decodeResource(c.getResources(), R.drawable.list_line)));
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		scrollLayout.addView(gridView);
		scrollLayout.addView(listView);

		editButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		moveButton.setOnClickListener(this);

		webstoreButton.setOnClickListener(this);
		searchEdit.setOnClickListener(this);
		searchIcon.setOnClickListener(this);

		// Move starts disabled. onMoveEnabledChanged turns it on when the adapter reports a
		// selection.
		moveButton.setEnabled(false);

		SharedPreferences prefs = c.getSharedPreferences("bookshelf_mag", Context.MODE_PRIVATE);
		currentTitle = prefs.getString("currTitle", null);
		currentMagType = prefs.getString("currMagType", null);
		currentCustomType = prefs.getString("currCustomType", null);
		// A saved custom category takes priority. Otherwise a saved magazine type with a title is
		// used. With nothing saved, all finished tasks are shown. If a type was saved without a
		// title, no branch runs and the list and title are left as they are.
		if (currentCustomType != null) {
			loadCustomType(currentCustomType);
		} else if (currentMagType != null && currentTitle != null) {
			loadCategory(currentTitle, currentMagType);
		} else if (currentCustomType == null && currentMagType == null) {
			currentTitle = AppPaths.allLabel;
			currentMagType = AppPaths.allValue;
			currentCustomType = null;
			AppPaths.shelfBooks = bookDao.getFinishedTasks();
			updateTitle();
		}
	}

	private void updateTitle() {
		if (AppPaths.shelfBooks != null) {
			// For example, a title "X" with 12 books reads "X(12本)". A null list is shown as 0
			// books.
			titleText.setText(currentTitle + "(" + AppPaths.shelfBooks.size() + "本)");
		} else {
			titleText.setText(currentTitle + "(0本)");
		}
	}

	@Override
	public final void onRefresh() {
		// The callback is still unset while the constructor loads the restored category, hence the
		// null check. The title is updated either way.
		if (callback != null) {
			callback.refreshList();
		}
		updateTitle();
	}

	public final void setAdapters(BookshelfAdapter gridAdapter, BookshelfAdapter listAdapter) {
		gridView.setAdapter(gridAdapter);
		listView.setAdapter(listAdapter);
	}

	@Override
	public final void onMagazineOpen(DownloadItem item) {
		callback.onMagazineOpen(item);
	}

	public final void setCallback(BookshelfCallback cb) {
		callback = cb;
	}

	@Override
	public final void onSelectionCountChanged(String selectedCount) {
		// A null count means the selection ended, so the normal title comes back. Otherwise the
		// selected count replaces it.
		if (selectedCount == null) {
			updateTitle();
		} else {
			titleText.setText("已选中" + selectedCount + "本");
		}
	}

	public final void loadCategory(String title, String magType) {
		searchEdit.setText("");
		// Clears the shared selection so that books picked in the previous view do not carry over
		// into a move.
		AppPaths.selectedItems.clear();
		currentTitle = title;
		currentMagType = magType;
		currentCustomType = null;

		// The all value loads every finished task. Any other type is queried by magazine type.
		if (magType.equals(AppPaths.allValue)) {
			AppPaths.shelfBooks = bookDao.getFinishedTasks();
		} else {

			AppPaths.shelfBooks = bookDao.queryTasksByMagType(magType);

		}
		onRefresh();
	}

	@Override
	public final void onMoveEnabledChanged(boolean selected) {
		moveButton.setEnabled(selected);
	}

	public final boolean scrollLayoutTo(int whichPage) {
		boolean moved = false;
		// Only pages 0 and 1 are valid. Any other value returns false without scrolling.
		switch (whichPage) {
		case 0:
			moved = scrollLayout.scrollToPage(whichPage);
			break;
		case 1:
			moved = scrollLayout.scrollToPage(whichPage);
			break;
		}
		return moved;
	}

	@Override
	public final void onEditModeEntered() {
		editButton.setVisibility(View.GONE);
		okButton.setVisibility(View.VISIBLE);
		webstoreButton.setVisibility(View.GONE);
		moveButton.setVisibility(View.VISIBLE);
		// Switches the adapters into edit mode through the callback, then redraws.
		callback.setEditMode(true);
		onRefresh();
	}

	@Override
	public final void onEpubOpen(DownloadItem item) {
		callback.onEpubOpen(item);
	}

	public final void loadCustomType(String customType) {
		searchEdit.setText("");
		AppPaths.selectedItems.clear();
		searchEdit.setText("");
		currentTitle = customType;
		currentCustomType = customType;
		// With currentMagType cleared, refreshCategory does nothing while a custom category is
		// shown.
		currentMagType = null;

		// 单引号转义，避免拼接进查询条件时出错
		AppPaths.shelfBooks = bookDao.queryTasks("status = 0 and customType = '"
				+ String.valueOf(customType).replace("'", "''") + "' order by downDate desc");
		// The query keeps rows with status 0 and this custom type, newest downDate first.
		// String.valueOf turns a null argument into the text "null" instead of throwing.
		onRefresh();
	}

	@Override
	public final void onEditModeExited() {
		// Clears the selection and disables move before swapping the buttons back and leaving edit
		// mode.
		AppPaths.selectedItems.clear();
		onMoveEnabledChanged(false);
		editButton.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.GONE);
		webstoreButton.setVisibility(View.VISIBLE);
		moveButton.setVisibility(View.GONE);
		callback.setEditMode(false);
		onRefresh();
	}

	@Override
	public final void onArticleOpen(DownloadItem item) {
		callback.onArticleOpen(item);
	}

	public final void setTitle(String title) {
		currentTitle = title;
		updateTitle();
	}

	public final View getBarView() {
		return barView;
	}

	@Override
	public final void onItemDelete(DownloadItem item) {
		callback.onItemDelete(item);
	}

	public final String getCurrentTitle() {
		return currentTitle;
	}

	/**
	 * 刷新现在分类
	 */
	public final void refreshCategory(DownloadItem book) {
		// Reloads only when the changed book fits the current view: the all view always reloads,
		// and a matching magazine type reloads that type. A non-matching type only redraws the
		// existing list. A null book or a custom-category view skips this entirely.
		if (currentMagType != null && book != null) {
			if (currentMagType.equals(AppPaths.allValue)) {
				AppPaths.shelfBooks = bookDao.getFinishedTasks();
			} else if (currentMagType.equals(book.getMagType())) {
				AppPaths.shelfBooks = bookDao.queryTasksByMagType(book.getMagType());
			}
			onRefresh();
		}
	}

	public final boolean exitEditIfShown() {
		boolean exit = false;
		// Edit mode is recognized by the edit button being hidden. Returns true only when it had
		// to leave edit mode.
		if (editButton.getVisibility() != View.VISIBLE) {
			onEditModeExited();
			exit = true;
		}
		return exit;
	}

	public final void clearSearchFocus() {
		// Reverses the focus the search box gains when tapped; tapping it again restores touch
		// focus.
		searchEdit.setFocusable(false);
		KeyboardUtil.hideKeyboard((Activity) context);
	}

	public final void saveState() {
		// commit writes synchronously. A null value stored with putString removes the key, so it
		// reads back as null on the next start.
		context.getSharedPreferences("bookshelf_mag", Context.MODE_PRIVATE).edit()
				.putString("currTitle", currentTitle).putString("currMagType", currentMagType)
				.putString("currCustomType", currentCustomType).commit();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.bookshelf_btn_edit:
			onEditModeEntered();
			break;
		case R.id.bookshelf_btn_ok:
			onEditModeExited();
			break;
		case R.id.bookshelf_btn_webstore:
			if (callback != null) {
				callback.onWebstore();
			}
			break;

		case R.id.bookshelf_btn_move:
			// Moving needs at least one custom category. Without one, the user gets a toast and
			// the callback is asked to create a category.
			if (bookDao.getAllCategories().size() > 0) {

				// The adapter, dialog view and popup are built once and reused.
				// notifyDataSetChanged refreshes the category list on every open.
				if (categoryAdapter == null) {
					categoryAdapter = new CustomCategoryAdapter(context);
				}
				if (moveDialogView == null) {
					moveDialogView = LayoutInflater.from(context).inflate(R.layout.bookshelf_move_dialog, null);
					ListView lv = (ListView) moveDialogView.findViewById(R.id.bookshelf_move_lv_content);
					lv.setAdapter(categoryAdapter);// 设置adapter

					lv.setOnItemClickListener(new MoveItemClickListener(this));// 设置分类选中监听器
				}

				if (movePopup == null) {
					movePopup = DialogUtils.createSizedPopupWindow(moveDialogView, ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, true);
				}

				categoryAdapter.notifyDataSetChanged();
				movePopup.showAtLocation(barView, Gravity.CENTER, 0, 0);

			} else {
				Toast.makeText(context, "请先新建分类", Toast.LENGTH_SHORT).show();
				callback.requestNewCategory();
			}
			break;

		case R.id.bookshelf_et_search:
			// 设置input获得焦点
			searchEdit.setFocusableInTouchMode(true);
			searchEdit.requestFocus();
			KeyboardUtil.showKeyboard((Activity) context);
			break;

		case R.id.bookshelf_iv_search:
			clearSearchFocus();
			String query = searchEdit.getText().toString();
			// 单引号转义，避免拼接进查询条件时出错
			AppPaths.shelfBooks = bookDao.queryTasks("status = 0 and title like '%" + query.replace("'", "''")
					+ "%' order by downDate desc");
			// Results are labelled as the all category, so a later refreshCategory reloads the
			// full list and replaces them.
			currentTitle = AppPaths.allLabel;
			currentMagType = AppPaths.allValue;
			currentCustomType = null;
			updateTitle();
			AppPaths.selectedItems.clear();
			// Calls refreshList directly rather than onRefresh, because the title was already
			// updated above.
			callback.refreshList();
			break;

		}
	}
}
