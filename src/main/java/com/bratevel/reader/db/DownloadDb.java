/*
 * Stores DownloadItem records and custom category names in one SQLite file under the app root, and
 * supplies the open() that FavoriteDb reuses. Every public method opens the database, runs one
 * statement or query and closes it in a finally block, so no connection is held between calls.
 * Items are mapped through COLUMNS: toValues writes fields in COLUMNS order, and query selects in
 * the same order so toItem can read them by position. All book columns are text, so numbers such
 * as status and progress are stored as strings.
 */
package com.bratevel.reader.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.util.AppPaths;

import java.io.File;
import java.util.ArrayList;

/**
 * 书籍与自定义分类的数据库，文件在应用根目录下
 */
public final class DownloadDb {
	/**
	 * Column order is a contract: the values array in toValues and the index reads in toItem both
	 * follow it, so adding or moving a name here means changing both, or fields land in the wrong
	 * column.
	 */
	private static final String[] COLUMNS = { "id", "title", "fileName", "picturePath", "picSize", "smallPic",
			"xfileUrl", "xfileSize", "fileUrl", "fileSize", "imagesUrl", "imagesSize", "magType", "status", "progress",
			"downDate", "customType", "addDate", "sortId", "sortName", "downloadState" };

	/**
	 * 打开数据库，没有的表先建好
	 */
	static SQLiteDatabase open() {
		// Creates the app root first so the database file has a directory to be created in.
		File dir = new File(AppPaths.getAppRootDir());
		dir.mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "reader.db"), null);
		// join puts " text, " between names and the trailing " text" types the last one, giving
		// "id text, title text, ... downloadState text"; "if not exists" lets all three statements
		// run on every open without error.
		db.execSQL("create table if not exists book (" + TextUtils.join(" text, ", COLUMNS) + " text, primary key (id))");
		db.execSQL("create table if not exists category (name text primary key)");
		db.execSQL("create table if not exists favorite (bookId text primary key, title text)");
		return db;
	}

	private static ContentValues toValues(DownloadItem t) {
		// Values follow COLUMNS by position, and the getter names differ from the columns:
		// getCoverPath fills picturePath, getCoverUrl smallPic, getMainUrl xfileUrl, getFileSize
		// xfileSize, getTextSize fileSize, getResourceUrl imagesUrl. errorCode and queued are not
		// stored.
		String[] values = { t.getId(), t.getTitle(), t.getFileName(), t.getCoverPath(), t.getCoverSize(),
				t.getCoverUrl(), t.getMainUrl(), t.getFileSize(), t.getFileUrl(), t.getTextSize(), t.getResourceUrl(),
				t.getResourceSize(), t.getMagType(), t.getStatus(), t.getProgress(), t.getDownDate(),
				t.getCustomType(), t.getAddDate(), t.getSortId(), t.getSortName(), t.getDownloadState() };
		ContentValues cv = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			cv.put(COLUMNS[i], values[i]);
		}
		return cv;
	}

	private static DownloadItem toItem(Cursor c) {
		DownloadItem t = new DownloadItem();
		// Reads by position, relying on query selecting COLUMNS in order; these setters mirror the
		// getters used in toValues, so a write followed by a read returns the same field values.
		t.setId(c.getString(0));
		t.setTitle(c.getString(1));
		t.setFileName(c.getString(2));
		t.setPicturePath(c.getString(3));
		t.setPicSize(c.getString(4));
		t.setSmallPic(c.getString(5));
		t.setXfileUrl(c.getString(6));
		t.setXfileSize(c.getString(7));
		t.setFileUrl(c.getString(8));
		t.setFileSize(c.getString(9));
		t.setImagesUrl(c.getString(10));
		t.setImagesSize(c.getString(11));
		t.setMType(c.getString(12));
		t.setStatus(c.getString(13));
		t.setProgress(c.getString(14));
		t.setDownDate(c.getString(15));
		t.setCustomType(c.getString(16));
		t.setAddDate(c.getString(17));
		t.setSortId(c.getString(18));
		t.setSortName(c.getString(19));
		t.setDownloadState(c.getString(20));
		return t;
	}

	public void insert(DownloadItem t) {
		SQLiteDatabase db = open();
		try {
			// id is the primary key, so inserting an id that already exists throws rather than
			// replacing the row.
			db.insertOrThrow("book", null, toValues(t));
		} finally {
			db.close();
		}
	}

	public void update(DownloadItem t) {
		SQLiteDatabase db = open();
		try {
			// Rewrites every column of the row with this id; an id with no row changes nothing.
			db.update("book", toValues(t), "id = ?", new String[] { t.getId() });
		} finally {
			db.close();
		}
	}

	public void delete(DownloadItem t) {
		SQLiteDatabase db = open();
		try {
			db.delete("book", "id = ?", new String[] { t.getId() });
		} finally {
			db.close();
		}
	}

	/**
	 * 按调用方给出的条件查询书籍
	 */
	public ArrayList query(String where) {
		ArrayList list = new ArrayList();
		SQLiteDatabase db = open();
		try {
			// The where text is appended as given, so callers pass a complete SQL condition such
			// as "status = '0'"; the select list is COLUMNS in order, which toItem depends on.
			Cursor c = db.rawQuery("select " + TextUtils.join(", ", COLUMNS) + " from book where " + where, null);
			while (c.moveToNext()) {
				list.add(toItem(c));
			}
			c.close();
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * 书籍的状态：0 在书架上，1 在下载列表中，没有该书时为 -1
	 */
	public int getStatus(String id) {
		int status = -1;
		SQLiteDatabase db = open();
		try {
			Cursor c = db.rawQuery("select status from book where id = ?", new String[] { id });
			if (c.moveToFirst()) {
				// status is stored as text and parsed here; -1 is returned only when no row
				// matches the id.
				status = Integer.parseInt(c.getString(0));
			}
			c.close();
		} finally {
			db.close();
		}
		return status;
	}

	/**
	 * 所有自定义分类的名称
	 */
	public ArrayList queryCategories() {
		ArrayList list = new ArrayList();
		SQLiteDatabase db = open();
		try {
			// Ordering by rowid returns categories in the order they were added.
			Cursor c = db.rawQuery("select name from category order by rowid", null);
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
			c.close();
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * 新建分类
	 */
	public void addCategory(String name) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		SQLiteDatabase db = open();
		try {
			// name is the primary key, so adding a name that already exists throws.
			db.insertOrThrow("category", null, cv);
		} finally {
			db.close();
		}
	}

	/**
	 * 删除分类
	 */
	public void deleteCategory(String name) {
		SQLiteDatabase db = open();
		try {
			// Books filed under this name keep their customType value; only the category row is
			// removed.
			db.delete("category", "name = ?", new String[] { name });
		} finally {
			db.close();
		}
	}

	/**
	 * 分类改名，该分类下的书籍随之改过去
	 */
	public void renameCategory(String newName, String oldName) {
		ContentValues category = new ContentValues();
		category.put("name", newName);
		ContentValues book = new ContentValues();
		book.put("customType", newName);
		String[] args = { oldName };
		SQLiteDatabase db = open();
		try {
			// Renames the category row first, then moves every book whose customType equals
			// oldName, both through the same open connection.
			db.update("category", category, "name = ?", args);
			db.update("book", book, "customType = ?", args);
		} finally {
			db.close();
		}
	}
}
