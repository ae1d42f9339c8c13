/*
 * Drives the web store through its screens under Robolectric against the ContentServer that
 * AppTest provides as server. openStore enters WebActivtiy from the shelf's store button, either
 * with a saved user or logged out. The other helpers fill the login popup, tap a book link through
 * the web view's client, and wait for a download to end. Tests read results from the UI, the
 * latest toast, files under AppPaths and a DownloadTaskStore of their own. Some tests change
 * server.catalogue before acting, so that the server gives a different answer.
 */
package com.bratevel.reader.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.AppTest;
import com.bratevel.reader.download.DownloadTaskStore;
import com.bratevel.reader.service.AccountService;
import com.bratevel.reader.util.AppPaths;
import com.bratevel.reader.util.FileUtils;
import com.bratevel.reader.util.UserPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class WebStoreTest extends AppTest {
    /**
     * A store of the test's own, used to seed tasks and read their status; download() and the
     * resume test depend on it seeing the tasks the app saves.
     */
    private final DownloadTaskStore store = new DownloadTaskStore(null);

    /** The store as a user reaches it: from the shelf's store button. */
    WebActivtiy openStore(boolean savedUser) throws Exception {
        if (savedUser) {
            UserPrefs.saveUserInfo(app, "1007", "reader", "qinghua2026");
        }
        MainActivity main = main();
        click(root(main), R.id.bookshelf_btn_webstore);
        // Robolectric only records the intent the store button starts, so the test builds
        // WebActivtiy from that intent itself.
        WebActivtiy web = Robolectric.buildActivity(WebActivtiy.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(web).setCurrentFocus(web.webView);
        if (savedUser) {
            waitFor(() -> url(web) != null && url(web).contains("store?&_user_id=1007"));
        } else {
            // No logged-in URL is expected here, so the main looper runs a second of posted work;
            // the login popup that login() fills is shown by then.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return web;
    }

    static String url(WebActivtiy web) {
        // Robolectric gives null until the web view has loaded something, which is why callers
        // check for null before contains or endsWith.
        return shadowOf(web.webView).getLastLoadedUrl();
    }

    static View login(String username, String password) {
        // Takes the latest popup of the whole application, so it must be called while the store's
        // login form is the newest popup; the form is returned so callers can read its status
        // line.
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) form.findViewById(R.id.web_login_et_username)).setText(username);
        ((EditText) form.findViewById(R.id.web_login_et_password)).setText(password);
        click(form, R.id.web_login_btn_login);
        return form;
    }

    static boolean toast(String text) {
        // Only the newest toast counts; with no toast yet the shadow gives null and equals returns
        // false.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Taps a book's link on the store page. */
    void tapBook(WebActivtiy web, String id) throws Exception {
        // Reads the page served at AccountService.loginUrl and finds the link ending in
        // down_mag/ID followed by the closing quote of the href.
        String page = FileUtils.readStream(AccountService.openConnection(AccountService.loginUrl).getInputStream());
        int end = page.indexOf("down_mag/" + id + "\"");
        // The link starts just after the quote before down_mag and ends 13 characters after it (9
        // for down_mag/ plus a four-character id). For 1001 this gives the server URL followed by
        // down_mag/1001. An id missing from the page, such as 9999, gets a link built on
        // server.url().
        String link = end < 0 ? server.url() + "down_mag/" + id : page.substring(page.lastIndexOf('"', end) + 1, end + 13);
        // True means the app handles the link itself rather than letting the web view load it.
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, link));
    }

    void download(String id) throws Exception {
        tapBook(openStore(true), id);
        clickDialog(R.id.dialog_btn_yes);
        // Both must hold: status 0 is what the tests treat as done, and AppPaths.downloadTasks
        // must also have emptied, or the files could still be in use.
        waitFor(() -> store.getTaskStatus(id) == 0 && AppPaths.downloadTasks.isEmpty());
    }

    @Test
    public void loginRefusesEmptyFieldsAndSpaces() throws Exception {
        openStore(false);
        // Each row holds a username, a password and the toast expected: empty username, username
        // with a space, empty password, password with a space.
        String[][] cases = { { "", "x", "账号不能为空" }, { "a b", "x", "账号不能有空格" }, { "reader", "", "密码不能为空" },
                { "reader", "p w", "密码不能有空格" } };
        for (String[] c : cases) {
            login(c[0], c[1]);
            // The expected text doubles as the failure message, so a failing row names itself.
            assertTrue(c[2], toast(c[2]));
        }
    }

    @Test
    public void loginWithAWrongPasswordShowsTheServersErrorThenTheRightOneOpensTheStore() throws Exception {
        WebActivtiy web = openStore(false);
        View form = login("reader", "wrong");
        // The status line shows the app's prefix, a tab, then the error_msg the server returns for
        // a wrong password.
        waitFor(() -> text(form, R.id.web_login_tv_status).equals("登录失败\t用户名或密码错误"));
        login("reader", "qinghua2026");
        waitFor(() -> url(web) != null && url(web).endsWith("&_username=reader"));
        // The id comes from the server's login answer for the catalogue user, so a successful
        // login must have saved it.
        assertEquals("1007", UserPrefs.loadUserInfo(app).getUserId());
        assertEquals("注销", text(root(web), R.id.web_btn_login));
    }

    @Test
    public void savedUserLogsInAutomatically() throws Exception {
        // The URL carries the saved user id and the device id Start.host gives the telephony
        // shadow.
        assertTrue(url(openStore(true)).startsWith(server.url() + "store?&_user_id=1007&_udid=860000000000001"));
    }

    @Test
    public void logoutForgetsTheUser() throws Exception {
        WebActivtiy web = openStore(true);
        click(root(web), R.id.web_btn_login);
        assertEquals("已成功退出登录", text(root(web), R.id.web_tv_showmsg));
        // With the user forgotten there is nothing left to build an auth query from.
        assertNull(UserPrefs.buildAuthQuery(app));
    }

    @Test
    public void magazineDownloadsToTheShelf() throws Exception {
        download("1001");
        // ShadowAndroidCode.optp leaves the downloaded file as it is, so it must match the served
        // file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/magazine.pdf").toPath()),
                Files.readAllBytes(new File(AppPaths.getMagazinePath("1001")).toPath()));
        assertTrue(new File(AppPaths.getMagazineRootDir() + "1001/picture.jpg").isFile());
        assertEquals("全部(1本)", text(root(main()), R.id.bookshelf_tv_title));
        // Waits until no descriptor of this process still points at the downloaded PDF.
        waitFor(() -> openCount(AppPaths.getMagazinePath("1001")) == 0);
    }

    /** How many of this process's open files are this one (Linux links each in /proc/self/fd). */
    static int openCount(String path) throws Exception {
        // Entries in /proc/self/fd are symbolic links, so both sides are compared as canonical
        // paths, which resolve them.
        String file = new File(path).getCanonicalPath();
        int count = 0;
        // Needs Linux's /proc; where the folder is missing, listFiles gives null.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            count += file.equals(fd.getCanonicalPath()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void imageTextBookDownloadsWithItsPicturesAndPage() throws Exception {
        // Book 1004 is an image-text book: the server's detail answer for it adds file and images
        // URLs, which the app unpacks into the book's pictures and its index.html.
        download("1004");
        assertTrue(new File(AppPaths.getImagesDir("1004"), "a1.png").isFile());
        assertTrue(FileUtils.readTextFile(FileUtils.getBookDir("1004") + "/index.html").contains("校园的春天"));
    }

    @Test
    public void secondTapOnAShelvedOrListedBookIsRefused() throws Exception {
        // Seeded so that 1001 counts as already on the shelf and 1002 as listed for download, as
        // the two toasts expect.
        book("1001", "magazine", "0", null);
        book("1002", "book", "1", null);
        WebActivtiy web = openStore(true);
        tapBook(web, "1001");
        assertTrue(toast("该杂志已存在"));
        tapBook(web, "1002");
        assertTrue(toast("该杂志已在下载列表"));
    }

    @Test
    public void unknownBookShowsTheServersError() throws Exception {
        // 9999 is not on the store page, so tapBook builds the link itself; the server answers
        // status 0 with its error message, which the app shows as a toast.
        tapBook(openStore(true), "9999");
        clickDialog(R.id.dialog_btn_yes);
        waitFor(() -> toast("该书籍不存在"));
    }

    @Test
    public void downloadCutShortResumesWithRange() throws Exception {
        byte[] whole = Files.readAllBytes(new File("stubs/server/files/magazine.pdf").toPath());
        // Saves a task built from the server's real detail answer, then writes only the first 200
        // bytes, so the file looks cut short.
        store.saveTask(AppPaths.parseBookItem(new JSONObject(new AccountService().fetch("1001"))));
        AppPaths.ensureMagazineDir("1001");
        try (FileOutputStream part = new FileOutputStream(AppPaths.getMagazinePath("1001"))) {
            part.write(whole, 0, 200);
        }
        ListView list = downloadList();
        // Restarting from the list should ask for the rest with a Range header; the server then
        // sends bytes 200 to the end with status 206, which completes the file.
        click(list.getChildAt(0), R.id.down_startorpause);
        waitFor(() -> store.getTaskStatus("1001") == 0);
        assertArrayEquals(whole, Files.readAllBytes(new File(AppPaths.getMagazinePath("1001")).toPath()));
    }

    void checkUpdate() {
        View root = root(main());
        click(root, R.id.main_tab_info);
        click(root, R.id.info_layout_toabout);
        click(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.info_about_btn_update);
    }

    @Test
    public void newerVersionDownloadsThenOffersInstall() throws Exception {
        // Raising latestversion to 2 makes the server's entry newer than the app; with the
        // catalogue untouched, the next test gets the already-latest toast instead.
        server.catalogue.getJSONObject("update").put("latestversion", 2);
        checkUpdate();
        // The update dialog appears only after the check answers, so the test waits for its
        // download button.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.update_btn_down) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog, R.id.update_btn_down);
        waitFor(() -> dialog.findViewById(R.id.update_layout_install).getVisibility() == View.VISIBLE);
        // Compares sizes only: the package saved under the app root must have the served file's
        // length.
        assertEquals(new File("stubs/server/files/reader-2.apk").length(), new File(AppPaths.getAppRootDir(), "reader-2.apk").length());
        click(dialog, R.id.update_btn_install);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void sameVersionSaysItIsTheLatest() throws Exception {
        checkUpdate();
        waitFor(() -> toast("当前版本已是最新版本"));
    }

    @Test
    public void brokenAnswerSaysTheDataIsWrong() throws Exception {
        // A plain string in place of the object: ContentServer returns it as it stands, so the app
        // receives HTML where it expects JSON.
        server.catalogue.put("update", "<html>busy</html>");
        checkUpdate();
        waitFor(() -> toast("网络数据异常"));
    }
}
