/*
 * Keeps favorites as bookId and title rows in the favorite table, which DownloadDb.open creates,
 * so every call goes through that open and closes the connection afterwards. bookId is the primary
 * key, so exists should be checked before insert.
 */
package com.bratevel.reader.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratevel.reader.model.FavoriteItem;

import java.util.ArrayList;

/**
 * 收藏，与书籍在同一个数据库文件
 */
public final class FavoriteDb {

	public boolean exists(FavoriteItem t) {
		SQLiteDatabase db = DownloadDb.open();
		try {
			Cursor c = db.rawQuery("select 1 from favorite where bookId = ?", new String[] { t.getBookId() });
			// moveToFirst is true only if at least one row matched the book id.
			boolean found = c.moveToFirst();
			c.close();
			return found;
		} finally {
			db.close();
		}
	}

	public void insert(FavoriteItem t) {
		ContentValues cv = new ContentValues();
		cv.put("bookId", t.getBookId());
		cv.put("title", t.getTitle());
		SQLiteDatabase db = DownloadDb.open();
		try {
			// Throws if this bookId is already a favorite.
			db.insertOrThrow("favorite", null, cv);
		} finally {
			db.close();
		}
	}

	public void delete(FavoriteItem t) {
		SQLiteDatabase db = DownloadDb.open();
		try {
			db.delete("favorite", "bookId = ?", new String[] { t.getBookId() });
		} finally {
			db.close();
		}
	}

	public ArrayList query(String where) {
		ArrayList list = new ArrayList();
		SQLiteDatabase db = DownloadDb.open();
		try {
			// where is appended as given and must be a full SQL condition, for example "1 = 1" for
			// every row.
			Cursor c = db.rawQuery("select bookId, title from favorite where " + where, null);
			while (c.moveToNext()) {
				list.add(new FavoriteItem(c.getString(0), c.getString(1)));
			}
			c.close();
		} finally {
			db.close();
		}
		return list;
	}
}
