/*
 * Drives the screens end to end under Robolectric, on top of AppTest's host. It covers splash and
 * help, the shelf's two pages, search, edit mode, moving and deleting books, categories, the
 * download list, the reader for each book type, the info tab and the back key. Started activities
 * are read from the application's queue, and background work is awaited with waitFor.
 */
package com.bratevel.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.AppTest;
import com.bratevel.reader.download.DownloadTaskStore;
import com.bratevel.reader.epub.EpubReaderActivity;
import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.util.AppPaths;
import com.bratevel.reader.util.FileUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;

public class ScreensTest extends AppTest {
    /**
     * Holds the intent caught by the latest openFirstBook call.
     */
    private Intent next;

    Intent nextStarted() {
        // Takes the next started intent off the application's queue, so each call returns a
        // different intent, or null.
        return shadowOf(app).getNextStartedActivity();
    }

    static AdapterView shelfPage(Activity main, int page) {
        // Idles first so pending adapter updates reach the views; pages 0 and 1 are the two
        // children of bookshelf_layout_sl.
        ShadowLooper.idleMainLooper();
        return (AdapterView) ((ViewGroup) main.findViewById(R.id.bookshelf_layout_sl)).getChildAt(page);
    }

    static void key(Activity activity, int code) {
        // Only the key-down event is sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /** Opens the shelf's first book and returns the screen it starts. */
    Intent openFirstBook() throws Exception {
        // Clicks the first row on the first shelf page of a fresh MainActivity.
        shelfPage(main(), 0).getChildAt(0).performClick();
        // The next screen may start later, so the queue is polled and the intent kept in next.
        waitFor(() -> (next = nextStarted()) != null);
        return next;
    }

    @Test
    public void splashShowsHelpPagesOnFirstRunThenMain() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three idle seconds pass the splash's 2000 ms delay, and a first run goes to
        // HelpActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, nextStarted()).setup().get();
        // Five flings move from page 0 to page 5, and help must stay open until the last one.
        for (int page = 1; page < 6; page++) {
            assertFalse(help.isFinishing());
            Start.fling(help.findViewById(R.id.help_viewgroup));
        }
        // Reaching the last page closes help and starts MainActivity.
        assertTrue(help.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A second launch now skips help.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void menuKeySwitchesTheShelfBetweenGridAndList() throws Exception {
        book("1001", "magazine", "0", null);
        book("1002", "book", "0", null);
        book("1003", "book", "1", null);
        MainActivity main = main();
        // Only the two finished books count in the title.
        assertEquals("全部(2本)", text(root(main), R.id.bookshelf_tv_title));
        View pages = main.findViewById(R.id.bookshelf_layout_sl);
        assertEquals(2, shelfPage(main, 0).getCount());
        assertEquals(0, pages.getScrollX());
        // The menu key scrolls the shelf one full width to its second page, and a second press
        // scrolls back.
        key(main, KeyEvent.KEYCODE_MENU);
        assertEquals(pages.getWidth(), pages.getScrollX());
        // The first row of the second page is 1002, the same order StoreTest sees for finished
        // tasks.
        assertEquals("书1002", text(shelfPage(main, 1).getChildAt(0), R.id.bookshelf_item_tv_title));
        key(main, KeyEvent.KEYCODE_MENU);
        assertEquals(0, pages.getScrollX());
    }

    @Test
    public void searchFindsBooksByTitle() throws Exception {
        book("1001", "magazine", "0", null);
        book("1002", "book", "0", null);
        MainActivity main = main();
        ((EditText) main.findViewById(R.id.bookshelf_et_search)).setText("1001");
        // Titles are 书 followed by the id, so the text 1001 matches one book.
        click(root(main), R.id.bookshelf_iv_search);
        assertEquals("全部(1本)", text(root(main), R.id.bookshelf_tv_title));
        assertEquals(1, shelfPage(main, 0).getCount());
    }

    @Test
    public void longPressSelectsBooksThatMoveToACustomCategory() throws Exception {
        book("1001", "magazine", "0", null);
        book("1002", "book", "0", null);
        DownloadTaskStore store = new DownloadTaskStore(app);
        store.addCategory("校园");
        MainActivity main = main();
        // A long press enters edit mode, and move stays disabled until a book is selected.
        shelfPage(main, 0).getChildAt(0).performLongClick();
        assertFalse(main.findViewById(R.id.bookshelf_btn_move).isEnabled());
        // In edit mode a click selects the book instead of opening it.
        shelfPage(main, 0).getChildAt(0).performClick();
        assertEquals("已选中1本", text(root(main), R.id.bookshelf_tv_title));
        click(root(main), R.id.bookshelf_btn_move);
        ListView categories = shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bookshelf_move_lv_content);
        // Row 0 of the move popup is 校园, the only category, and the title switches to that
        // category.
        categories.performItemClick(null, 0, 0);
        assertEquals("校园(1本)", text(root(main), R.id.bookshelf_tv_title));
        // The first shelf item, 1002, is the one moved.
        assertEquals("1002", ((DownloadItem) store.queryTasks("customType = '校园'").get(0)).getId());
        // The edit button is visible again after the move.
        assertEquals(View.VISIBLE, main.findViewById(R.id.bookshelf_btn_edit).getVisibility());
    }

    @Test
    public void deletingABookRemovesItsRecordAndFolder() throws Exception {
        book("1001", "magazine", "0", "magazine.pdf");
        MainActivity main = main();
        shelfPage(main, 0).getChildAt(0).performLongClick();
        // The row's delete icon is clicked in edit mode, and confirming removes the book from the
        // shelf title at once.
        click(shelfPage(main, 0).getChildAt(0), R.id.bookshelf_item_iv_del);
        clickDialog(R.id.dialog_btn_yes);
        assertEquals("全部(0本)", text(root(main), R.id.bookshelf_tv_title));
        // Removal of the record and the folder is awaited by polling.
        waitFor(() -> new DownloadTaskStore(app).getTaskStatus("1001") == -1 && !new File(FileUtils.getBookDir("1001")).exists());
    }

    @Test
    public void localTypeShowsOnlyBooksOfThatType() throws Exception {
        book("1001", "magazine", "0", null);
        book("1002", "book", "0", null);
        MainActivity main = main();
        click(root(main), R.id.main_tab_category);
        ShadowLooper.idleMainLooper();
        // Choosing the local type 图书 filters the shelf to book-type entries.
        findText(root(main), "图书").performClick();
        assertEquals("图书(1本)", text(root(main), R.id.bookshelf_tv_title));
        assertEquals("book", ((DownloadItem) shelfPage(main, 0).getItemAtPosition(0)).getMagType());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void customCategoryIsAddedRenamedAndDeleted() throws Exception {
        DownloadTaskStore store = new DownloadTaskStore(app);
        MainActivity main = main();
        View root = root(main);
        click(root, R.id.main_tab_category);
        EditText name = root.findViewById(R.id.category_add_et_title);
        // An empty name and a repeated name are both refused, leaving one category.
        for (String typed : new String[] { "", "校园", "校园" }) {
            click(root, R.id.category_add_tv_new);
            name.setText(typed);
            click(root, R.id.category_add_btn_ok);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, store.getAllCategories().size());
        click(root, R.id.category_btn_edit);
        ShadowLooper.idleMainLooper();
        // The row is the parent of the shown name; typing between two modify clicks stores the new
        // name.
        View row = (View) findText(root, "校园").getParent();
        click(row, R.id.category_custom_item_modify);
        ((EditText) row.findViewById(R.id.category_custom_item_et_title)).setText("文学");
        click(row, R.id.category_custom_item_modify);
        assertEquals("文学", store.getAllCategories().get(0));
        ShadowLooper.idleMainLooper();
        // Deleting from the renamed row empties the category list.
        click((View) findText(root, "文学").getParent(), R.id.category_custom_item_del);
        assertEquals(0, store.getAllCategories().size());
    }

    @Test
    public void downloadRowsStartPauseAndStartAllUntilTheListIsEmpty() throws Exception {
        // Both rows come from the stub server's records.
        ListView list = downloadList("1001", "1002");
        View root = list.getRootView();
        assertEquals(2, list.getCount());
        View first = list.getChildAt(0).findViewById(R.id.down_startorpause);
        View second = list.getChildAt(1).findViewById(R.id.down_startorpause);
        // Both rows are started; the second shows pause, then start again once it is paused.
        first.performClick();
        second.performClick();
        assertEquals("暂停", ((TextView) second).getText());
        second.performClick();
        assertEquals("开始", ((TextView) second).getText());
        // The first book finishes and leaves the list.
        waitFor(() -> list.getCount() == 1);
        // Another idle second shows that the paused row stays.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, list.getCount());
        assertEquals("已暂停", text(list.getChildAt(0), R.id.down_pbtv));
        // Start-all resumes the paused row; when the list empties, the go-to-store layout shows
        // and both books are finished.
        click(root, R.id.download_iv_start);
        waitFor(() -> list.getCount() == 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.download_layout_tostore).getVisibility());
        assertEquals(2, new DownloadTaskStore(app).getFinishedTasks().size());
    }

    @Test(timeout = 20000)
    public void aBookWhoseFolderCannotBeMadeShowsAnErrorAndLeavesTheQueue() throws Exception {
        ListView list = downloadList("1001");
        // The magazine root is replaced by a plain file, so no book folder can be made under it.
        FileUtils.deleteFolder(AppPaths.getMagazineRootDir());
        assertTrue(new File(AppPaths.getMagazineRootDir()).createNewFile());
        click(list.getChildAt(0), R.id.down_startorpause);
        // The failed book leaves the queue at once.
        assertFalse(((DownloadItem) list.getItemAtPosition(0)).isQueued());
        // The row's progress text turns to the error message; the 20 second timeout bounds the
        // whole test.
        waitFor(() -> "下载出错".equals(text(list.getChildAt(0), R.id.down_pbtv)));
    }

    @Test
    public void stopAllThenDeleteARow() throws Exception {
        ListView list = downloadList("1001", "1002");
        list.getChildAt(0).findViewById(R.id.down_startorpause).performClick();
        list.getChildAt(1).findViewById(R.id.down_startorpause).performClick();
        // Stop-all returns the second row's button to start, and both rows remain.
        click(list.getRootView(), R.id.download_iv_stop);
        waitFor(() -> "开始".equals(text(list.getChildAt(1), R.id.down_startorpause)));
        assertEquals(2, list.getCount());
        DownloadItem first = (DownloadItem) list.getItemAtPosition(0);
        click(list.getChildAt(0), R.id.down_iv_del);
        clickDialog(R.id.dialog_btn_yes);
        // Deleting removes the record at once; the row leaves the list after two idle seconds.
        assertEquals(-1, new DownloadTaskStore(app).getTaskStatus(first.getId()));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, list.getCount());
    }

    @Test
    public void magazineOpensAsPagesAndAFlingTurnsThePage() throws Exception {
        book("1001", "magazine", "0", "magazine.pdf");
        Intent intent = openFirstBook();
        // The PDF renders to three page images.
        assertEquals(3, FileUtils.listImageFiles("1001").size());
        FindPicActivity pictures = Robolectric.buildActivity(FindPicActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(pictures.picView.getDrawable());
        // A fling moves the shown page from index 0 to 1.
        Start.fling(pictures.picView);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pictures.currentIndex);
        // A page taller than the screen's shape fits by its height.
        book("1002", "book", "0", null);
        // A one-page PDF with a 400 by 1000 media box is written as the main file of 1002, which
        // now lists first.
        FileUtils.writeTextFile(FileUtils.getBookDir("1002"), "magazine.pep2", "%PDF-1.4\n<< /Type /Page /MediaBox [0 0 400 1000] >>\n");
        openFirstBook();
        BitmapFactory.Options page = new BitmapFactory.Options();
        page.inJustDecodeBounds = true;
        BitmapFactory.decodeFile((String) FileUtils.listImageFiles("1002").get(0), page);
        // 320 by 800 keeps the 0.4 width-to-height ratio of 400 by 1000.
        assertEquals("320x800", page.outWidth + "x" + page.outHeight);
    }

    @Test
    public void epubOpensAtItsFirstChapterThenTheNext() throws Exception {
        book("1003", "magazine_epub", "0", "article.epub");
        // An EPUB opens at its first chapter, with the book's title 书1003 in the header.
        EpubReaderActivity reader = Robolectric.buildActivity(EpubReaderActivity.class, openFirstBook()).setup().get();
        WebView page = reader.findViewById(R.id.epub_wv_content);
        assertEquals("书1003", text(root(reader), R.id.epub_tv_title));
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/epub/OEBPS/text/chapter1.html"));
        // Next loads the second chapter.
        click(root(reader), R.id.epub_btn_next);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/epub/OEBPS/text/chapter2.html"));
    }

    @Test
    public void imageTextBookOpensItsPage() throws Exception {
        // An article_mag book with no main file opens the index.html built in its folder through a
        // file URL.
        book("1004", "article_mag", "0", null);
        EpubReaderActivity reader = Robolectric.buildActivity(EpubReaderActivity.class, openFirstBook()).setup().get();
        String url = shadowOf((WebView) reader.findViewById(R.id.epub_wv_content)).getLastLoadedUrl();
        assertEquals("file://" + new File(FileUtils.getBookDir("1004"), "index.html").getPath(), url);
    }

    @Test
    public void infoTabShowsHelpAboutAndShare() throws Exception {
        MainActivity main = main();
        View root = root(main);
        click(root, R.id.main_tab_info);
        // Help and about each open a popup that the back key closes, checked after one idle
        // second.
        for (int panel : new int[] { R.id.info_layout_tohelp, R.id.info_layout_toabout }) {
            click(root, panel);
            assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
            key(main, KeyEvent.KEYCODE_BACK);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        }
        click(root, R.id.info_layout_toshare);
        // Share starts an intent that wraps a text intent in EXTRA_INTENT, and that text contains
        // 推荐.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("推荐"));
    }

    @Test
    public void backKeyLeavesEditModeThenAsksBeforeExit() throws Exception {
        book("1001", "magazine", "0", null);
        MainActivity main = main();
        shelfPage(main, 0).getChildAt(0).performLongClick();
        // The first back leaves edit mode, shown by the edit button being visible again.
        key(main, KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bookshelf_btn_edit).getVisibility());
        // The second back asks before exiting, and choosing no keeps the activity running.
        key(main, KeyEvent.KEYCODE_BACK);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确定退出吗？", text(dialog, R.id.dialog_tv_title));
        click(dialog, R.id.dialog_btn_no);
        assertFalse(main.isFinishing());
    }
}
