/*
 * Checks the storage layer directly, without screens. It covers the download task store's status
 * and category queries, custom category names and their adapter, parsing books from JSON,
 * favourites, building an article page from stub files, and size formatting.
 */
package com.bratevel.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bratevel.reader.adapter.CustomCategoryAdapter;
import com.bratevel.reader.common.CategoryStore;
import com.bratevel.reader.common.FormatUtils;
import com.bratevel.reader.download.DownloadTaskStore;
import com.bratevel.reader.download.FavoriteStore;
import com.bratevel.reader.html.ArticleHtmlBuilder;
import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.model.FavoriteItem;
import com.bratevel.reader.service.FileCopier;
import com.bratevel.reader.util.AppPaths;
import com.bratevel.reader.util.FileUtils;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

public class StoreTest extends AppTest {

    @Test
    public void fetchedBookIsListedThenShelvedAfterSuccess() throws Exception {
        DownloadTaskStore store = new DownloadTaskStore(app);
        DownloadItem item = book("1001", "magazine", "1", null);
        // Status "1" reads back as 1, and the book is among the unfinished tasks.
        assertEquals(1, store.getTaskStatus("1001"));
        assertEquals("1001", ((DownloadItem) store.getUnfinishedTasks().get(0)).getId());
        item.setStatus("0");
        assertTrue(store.updateTask(item));
        assertEquals(0, store.getTaskStatus("1001"));
        // An id that was never saved reads as -1.
        assertEquals(-1, store.getTaskStatus("9999"));
        // The id is already stored, so saving the same item again is refused.
        assertFalse("an id is saved once", store.saveTask(item));
    }

    @Test
    public void shelfTypeAndCustomCategoryQueries() throws Exception {
        DownloadTaskStore store = new DownloadTaskStore(app);
        DownloadItem magazine = book("1001", "magazine", "0", null);
        book("1002", "book", "0", null);
        // 1003 has status 1, so it stays out of the finished list.
        book("1003", "magazine", "1", null);
        magazine.setCustomType("校园");
        store.updateTask(magazine);
        assertEquals(2, store.getFinishedTasks().size());
        // With 1001 and 1002 both finished, 1002 comes first.
        assertEquals("1002", ((DownloadItem) store.getFinishedTasks().get(0)).getId());
        // 1003 is a magazine too, yet the result holds one row.
        assertEquals(1, store.queryTasksByMagType("magazine").size());
        // queryTasks takes a where clause as text.
        assertEquals("1001", ((DownloadItem) store.queryTasks("customType = '校园'").get(0)).getId());
    }

    @Test
    public void customCategoriesAddRenameDelete() throws Exception {
        DownloadTaskStore store = new DownloadTaskStore(app);
        CategoryStore names = new CategoryStore(app);
        assertTrue(store.addCategory("校园"));
        // Adding a name that already exists returns false.
        assertFalse(store.addCategory("校园"));
        assertFalse(names.validate(""));
        // validate rejects an empty name and a name already stored.
        assertFalse(names.validate("校园"));
        assertTrue(names.validate("文学"));
        DownloadItem item = book("1001", "magazine", "0", null);
        item.setCustomType("校园");
        store.updateTask(item);
        // The new name comes first, and the book tagged with the old name follows the rename.
        assertTrue(store.renameCategory("文学", "校园"));
        CustomCategoryAdapter adapter = new CustomCategoryAdapter(app);
        assertEquals(1, adapter.getCount());
        assertEquals("文学", adapter.getCategoryName(0));
        assertEquals("文学", ((DownloadItem) store.getFinishedTasks().get(0)).getCustomType());
        assertTrue(store.deleteCategory("文学"));
        // The adapter shows the deletion only after notifyDataSetChanged.
        adapter.notifyDataSetChanged();
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void parseBookItemRejectsMissingSizes() throws Exception {
        // A magazine needs both pic_size and xfile_size; the first two parses each lack one and
        // return null.
        JSONObject item = new JSONObject().put("id", "1").put("m_type", "magazine").put("xfile_size", "9");
        assertNull(AppPaths.parseBookItem(item));
        item.put("pic_size", "9").remove("xfile_size");
        assertNull(AppPaths.parseBookItem(item));
        item.put("xfile_size", "9");
        assertEquals("9", AppPaths.parseBookItem(item).getFileSize());
        // Switching to article_mag also requires file_size and images_size, so parsing fails until
        // both are present.
        item.put("m_type", "article_mag");
        assertNull(AppPaths.parseBookItem(item));
        item.put("file_size", "9");
        assertNull(AppPaths.parseBookItem(item));
        item.put("images_size", "9");
        assertEquals("9", AppPaths.parseBookItem(item).getResourceSize());
    }

    @Test
    public void favouriteTogglesOnAndOff() {
        FavoriteStore favorites = new FavoriteStore(app);
        FavoriteItem item = new FavoriteItem("1001", "清华校友通讯");
        // Toggling returns 1 when it adds the favourite and 0 when it removes it.
        assertEquals(1, favorites.toggleFavorite(item));
        assertTrue(favorites.isFavorite(item));
        // queryFavorites takes a where clause; this LIKE pattern matches the stored title.
        assertEquals(1, favorites.queryFavorites("title like '%校友%'").size());
        assertEquals(0, favorites.toggleFavorite(item));
        assertFalse(favorites.isFavorite(item));
    }

    @Test
    public void articlePageHasEachTitleTextAndPicture() throws Exception {
        AppPaths.ensureMagazineDir("1004");
        for (String name : new String[] { "data.plist", "fullDatas.plist", "images.zip" }) {
            // Book 1004 gets the stub data files, then its images.zip is unpacked into the images
            // folder.
            Files.copy(new File("stubs/server/files/" + name).toPath(), new File(FileUtils.getBookDir("1004"), name).toPath());
        }
        FileCopier.unzip(new File(AppPaths.getResourcePath("1004")), new File(AppPaths.getImagesDir("1004")));
        assertTrue(new File(AppPaths.getImagesDir("1004"), "a2.png").isFile());
        // Writes index.html into the book folder from the plists, with 园中四季 as the page title.
        ArticleHtmlBuilder.build(app, "1004", "园中四季");
        String html = FileUtils.readTextFile(FileUtils.getBookDir("1004") + "/index.html");
        for (String part : new String[] { "园中四季", "校园的春天", "春天来了", "图书馆的一天", "坐满了读书的人", "images/a1.png", "images/a2.png" }) {
            assertTrue(part, html.contains(part));
        }
        // Articles keep the order they have in the plist.
        assertTrue(html.indexOf("春天来了") < html.indexOf("图书馆的一天"));
        // Rewrites the full-text plist as a single entry containing a newline and rebuilds the
        // page; the newline must reach the page unchanged.
        FileUtils.writeTextFile(FileUtils.getBookDir("1004"), "fullDatas.plist", "[\"第一段\n第二段\"]");
        ArticleHtmlBuilder.build(app, "1004", "园中四季");
        assertTrue(FileUtils.readTextFile(FileUtils.getBookDir("1004") + "/index.html").contains("第一段\n第二段"));
    }

    @Test
    public void formatSizeIsReadable() {
        // Below 1024 the byte count is kept as is, with B.
        assertEquals("512B", FormatUtils.formatSize("512"));
        // 1572864 is 1.5 × 1048576, so it prints as MB with one decimal.
        assertEquals("1.5MB", FormatUtils.formatSize("1572864"));
        // 2048 is exactly 2 × 1024 and prints with no decimal.
        assertEquals("2KB", FormatUtils.formatSize("2048"));
    }
}
