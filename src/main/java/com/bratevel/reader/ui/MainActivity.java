/*
 * Hosts four tabs by swapping one view at a time into the main_content FrameLayout, and acts as
 * the callback that routes shelf, category and download events to the right tab or reader. The
 * download view refreshes only while its tab is shown; showTab, onResume and onPause start and
 * stop it. Opening a book depends on its kind: magazines are rendered to JPEG pages on a worker
 * thread and shown in FindPicActivity, epub files go to EpubOpenThread, and articles open
 * EpubReaderActivity on the prebuilt index.html. The handler gets messages 13 and 14 around the
 * slower open paths.
 */
package com.bratevel.reader.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.pdf.AndroidPDFInter;
import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.adapter.BookshelfAdapter;
import com.bratevel.reader.callback.BookshelfCallback;
import com.bratevel.reader.download.DownloadManager;
import com.bratevel.reader.download.DownloadTaskStore;
import com.bratevel.reader.epub.EpubReaderActivity;
import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.net.UpdateChecker;
import com.bratevel.reader.util.AppPaths;
import com.bratevel.reader.util.FileUtils;
import com.bratevel.reader.view.BookshelfBar;
import com.bratevel.reader.view.CategoryView;
import com.bratevel.reader.view.ConfirmDialog;
import com.bratevel.reader.view.DownloadView;
import com.bratevel.reader.view.InfoView;

import java.io.File;

/**
 * 主界面：书架、分类、下载、更多四个标签
 */
public class MainActivity extends Activity implements BookshelfCallback, View.OnClickListener {
	/**
	 * MainHandler is given this activity; UpdateChecker and the book-open paths post their
	 * messages to it.
	 */
	Handler handler = new MainHandler(this);
	Dialog loadingDialog;
	DownloadManager downloadManager;
	BookshelfBar shelfView;
	DownloadView downloadPanel;

	private CategoryView categoryView;
	private InfoView infoView;
	private BookshelfAdapter gridAdapter;
	private BookshelfAdapter listAdapter;
	private FrameLayout content;
	/**
	 * Which shelf page is shown, 0 or 1; the Menu key toggles it.
	 */
	private int shelfPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		content = (FrameLayout) findViewById(R.id.main_content);

		downloadManager = DownloadManager.getInstance(this);
		downloadManager.setCallback(new MainDownloadCallback(this));
		// 恢复上次未下载完的书籍
		if (AppPaths.downloadTasks.isEmpty()) {
			// downloadTasks is static and outlives this activity, so it is filled from storage
			// only when empty; otherwise a re-created activity would add the same unfinished tasks
			// twice.
			AppPaths.downloadTasks.addAll(new DownloadTaskStore(this).getUnfinishedTasks());
		}

		shelfView = new BookshelfBar(this);
		shelfView.setCallback(this);
		// Grid and list adapters are kept side by side, so setEditMode and refreshList always
		// update both.
		gridAdapter = new BookshelfAdapter(this, R.layout.bookshelf_grid_item, shelfView);
		listAdapter = new BookshelfAdapter(this, R.layout.bookshelf_list_item, shelfView);
		shelfView.setAdapters(gridAdapter, listAdapter);
		categoryView = new CategoryView(this);
		categoryView.setListener(this);
		downloadPanel = new DownloadView(this, false);
		downloadPanel.setListener(this);
		infoView = new InfoView(this);

		findViewById(R.id.main_tab_shelf).setOnClickListener(this);
		findViewById(R.id.main_tab_category).setOnClickListener(this);
		findViewById(R.id.main_tab_download).setOnClickListener(this);
		findViewById(R.id.main_tab_info).setOnClickListener(this);
		// The shelf tab is shown first; going through showTab also stops the download refresh.
		showTab(shelfView.getBarView());

		if (!AppPaths.isNetworkAvailable(this)) {
			ConfirmDialog cd = new ConfirmDialog(this);
			cd.setTitle("网络未连接，是否打开网络设置？");
			cd.setListener(new MainWirelessSettingsListener(this));
			cd.show();
		}
		// Checks for an update on a separate thread and reports through handler.
		new UpdateChecker(this, handler).start();
	}

	private void showTab(View view) {
		// Compares by identity, so only the download view's own root starts the refresh.
		if (view == downloadPanel.getRootView()) {
			downloadPanel.startRefreshing();
		} else {
			downloadPanel.stopRefreshing();
		}
		// Removing all children keeps exactly one tab view in content, which onResume relies on
		// when it checks child 0.
		content.removeAllViews();
		content.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_shelf:
			showTab(shelfView.getBarView());
			break;
		case R.id.main_tab_category:
			showTab(categoryView.getRootView());
			break;
		case R.id.main_tab_download:
			showTab(downloadPanel.getRootView());
			break;
		case R.id.main_tab_info:
			showTab(infoView.getView());
			break;
		}
	}

	/**
	 * 删除书籍之后刷新书架
	 */
	void onDownloadDeleted() {
		shelfView.onRefresh();
	}

	@Override
	public void onRefresh() {
		shelfView.loadCategory(AppPaths.allLabel, AppPaths.allValue);
	}

	@Override
	public void onTypeSelected(String label, String type) {
		shelfView.loadCategory(label, type);
		showTab(shelfView.getBarView());
	}

	@Override
	public void onCustomTypeSelected(String name) {
		shelfView.loadCustomType(name);
		showTab(shelfView.getBarView());
	}

	@Override
	public void onCategoryChanged(String name) {
		// Unlike onCustomTypeSelected, this reloads the shelf without switching tabs.
		shelfView.loadCustomType(name);
	}

	@Override
	public void onWebstore() {
		startActivity(new Intent(this, WebActivtiy.class));
		// The activity finishes rather than staying on the back stack behind the web store.
		finish();
	}

	@Override
	public void refreshList() {
		gridAdapter.notifyDataSetChanged();
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void setEditMode(boolean on) {
		gridAdapter.setSelectMode(on);
		listAdapter.setSelectMode(on);
		refreshList();
	}

	@Override
	public void onItemDelete(DownloadItem item) {
		// Deletion runs on a separate DownloadThread rather than on the UI thread.
		new DownloadThread(this, item).start();
	}

	@Override
	public void requestNewCategory() {
		showTab(categoryView.getRootView());
		// Reuses the category view's own add handler by simulating a click on its new-category
		// button.
		categoryView.getRootView().findViewById(R.id.category_add_tv_new).performClick();
	}

	/**
	 * 杂志和图书：第一次打开时把每页渲染成图片，然后看图
	 */
	@Override
	public void onMagazineOpen(final DownloadItem item) {
		// Message 13 goes out before rendering and 14 after it, even when rendering throws,
		// because the catch falls through to the send.
		handler.sendEmptyMessage(13);
		new Thread() {
			@Override
			public void run() {
				String id = item.getId();
				try {
					// Pages are rendered only when the book has no images yet, so later opens go
					// straight to the viewer.
					if (FileUtils.listImageFiles(id).isEmpty()) {
						String tempDir = FileUtils.getTempDir(id);
						new File(tempDir).mkdirs();
						AndroidPDFInter pdf = AndroidPDFInter.getInstance();
						long document = pdf.OpenDocument(AppPaths.getMagazinePath(id));
						pdf.setDocumentHandle(document);
						int count = pdf.GetPageCount(document);
						for (int i = 0; i < count; i++) {
							Bitmap page = pdf.renderBitmap(i, AppPaths.defaultWidth, AppPaths.defaultHeight);
							if (page != null) {
								// Four-digit names keep name order equal to page order up to 9999
								// pages; for example, page 12 becomes 0012.jpg. A null page is
								// skipped, which leaves a gap in the numbering.
								AppPaths.saveBitmap(page, tempDir + File.separator + String.format("%04d.jpg", i));
							}
						}
						pdf.release();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(14);
				// The viewer is started from the worker thread once rendering has finished or
				// failed.
				startActivity(new Intent(MainActivity.this, FindPicActivity.class).putExtra("mid", id));
			}
		}.start();
	}

	/**
	 * 文章（epub）：解压到书籍目录后阅读
	 */
	@Override
	public void onEpubOpen(DownloadItem item) {
		handler.sendEmptyMessage(13);
		String id = item.getId();
		// The archive is unpacked into an epub folder inside the book directory; EpubOpenThread
		// receives the archive path, that folder, the id and the title.
		new EpubOpenThread(this, AppPaths.getMagazinePath(id), FileUtils.getBookDir(id) + File.separator + "epub", id,
				item.getTitle()).start();
	}

	/**
	 * 图文：阅读下载时生成的网页
	 */
	@Override
	public void onArticleOpen(DownloadItem item) {
		Intent intent = new Intent(this, EpubReaderActivity.class);
		intent.putExtra("epub_id", item.getId());
		intent.putExtra("epub_title", item.getTitle());
		// Points the reader at the book directory, where ArticleHtmlBuilder wrote index.html;
		// since there is no container.xml there, the reader shows the page as one chapter.
		intent.putExtra("epub_unzip", FileUtils.getBookDir(item.getId()));
		startActivity(intent);
		// Finished here; the reader's Back key starts MainActivity again.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 网格和列表切换
			shelfPage = 1 - shelfPage;
			shelfView.scrollLayoutTo(shelfPage);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first leaves edit mode, then closes help or about, and only then asks whether
			// to exit; the key is always consumed.
			if (shelfView.exitEditIfShown()) {
				return true;
			}
			if (infoView.isHelpShowing()) {
				infoView.hideHelp();
			} else if (infoView.isAboutShowing()) {
				infoView.hideAbout();
			} else {
				ConfirmDialog cd = new ConfirmDialog(this);
				cd.setTitle("确定退出吗？");
				cd.setListener(new MainExitListener(this));
				cd.show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the refresh only if the download tab was the visible one when the activity
		// paused.
		if (content.getChildAt(0) == downloadPanel.getRootView()) {
			downloadPanel.startRefreshing();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Shelf state is saved and the refresh stopped on every pause, whichever tab is showing.
		shelfView.saveState();
		downloadPanel.stopRefreshing();
	}
}
