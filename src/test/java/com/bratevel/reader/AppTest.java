/*
 * Base for the Robolectric tests. Before each test it starts the stub content server, then wipes
 * the app's root folder and the static state kept in AppPaths and DownloadManager, so no books,
 * queue or selection carry over between tests. The helpers save books, launch MainActivity, find
 * and click views, and poll the main looper until background work shows.
 */
package com.bratevel.reader;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.mobileforqinghua.reader.R;

import com.bratevel.reader.download.DownloadManager;
import com.bratevel.reader.download.DownloadTaskStore;
import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.service.AccountService;
import com.bratevel.reader.ui.MainActivity;
import com.bratevel.reader.util.AppPaths;
import com.bratevel.reader.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.ContentServer;
import stubs.Start;

/** The host as the launcher sets it up, a fresh content server and no books before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ContentServer server;
    protected Application app;

    @Before
    public void setUpHost() throws Exception {
        server = Start.host();
        // The catalogue's update entry gets latestversion 1 before any screen reads it.
        server.catalogue.getJSONObject("update").put("latestversion", 1);
        app = RuntimeEnvironment.getApplication();
        // Deleting the whole root removes every book folder and stored file left by earlier tests.
        FileUtils.deleteFolder(AppPaths.getAppRootDir());
        AppPaths.downloadTasks.clear();
        AppPaths.shelfBooks = null;
        AppPaths.selectedItems.clear();
        // Nulling the singleton makes the next user build a fresh manager.
        DownloadManager.instance = null;
    }

    /** Runs the UI thread's queue until the condition holds, while the app's threads work. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A condition that already holds returns at once, without idling the looper.
        boolean done = condition.call();
        // Up to 500 rounds of 20 ms give about ten seconds. Each round runs the main looper's
        // queued messages, so handler posts from background threads take effect, then sleeps to
        // let those threads advance.
        for (int i = 0; i < 500 && !done; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            done = condition.call();
        }
        // The test fails if the condition never held.
        assertTrue(done);
    }

    /** A book saved with the given status, and the catalogue's file as its main file. */
    protected DownloadItem book(String id, String type, String status, String file) throws Exception {
        // All four size fields are set because parseBookItem returns null when a required size is
        // missing, as StoreTest shows.
        DownloadItem item = AppPaths.parseBookItem(new JSONObject().put("id", id).put("title", "书" + id)
                .put("m_type", type).put("status", status).put("pic_size", "1").put("xfile_size", "1")
                .put("file_size", "1").put("images_size", "1"));
        // The download date is set to the id, so each book's date differs.
        item.setDownDate(id);
        // saveTask returns false for an id already stored, so reusing an id within one test fails
        // here.
        assertTrue(new DownloadTaskStore(app).saveTask(item));
        if (file != null) {
            AppPaths.ensureMagazineDir(id);
            // Copies the stub file to the book's main path, replacing any earlier copy.
            Files.copy(new File("stubs/server/files/" + file).toPath(), new File(AppPaths.getMagazinePath(id)).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        return item;
    }

    protected static MainActivity main() {
        // setup() runs create, start and resume, so the views are laid out and clickable.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The download tab, with these books in the list as the store fetched them. */
    protected ListView downloadList(String... ids) throws Exception {
        for (String id : ids) {
            // Each record comes from AccountService.fetch against the stub server and is saved
            // before the activity starts, so the download tab lists it.
            new DownloadTaskStore(app).saveTask(AppPaths.parseBookItem(new JSONObject(new AccountService().fetch(id))));
        }
        MainActivity main = main();
        click(root(main), R.id.main_tab_download);
        // Idling lets posted work fill the list before it is returned.
        ShadowLooper.idleMainLooper();
        return main.findViewById(R.id.download_lv_content);
    }

    protected static void click(View root, int id) {
        // performClick returns false when the view has no click listener, so this also checks that
        // one is attached.
        assertTrue(root.findViewById(id).performClick());
    }

    /** The shown TextView with this text, or null. */
    protected static TextView findText(View view, String text) {
        // isShown is false when the view or any ancestor is not visible, so hidden copies of the
        // text are skipped.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The search is depth-first in child order, and the first shown match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static void clickDialog(int id) {
        // Clicks the view inside the most recently shown dialog.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }
}
