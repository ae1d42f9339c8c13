/*
 * Wraps FavoriteDb with the same pattern as the download store: the database object is recreated
 * if it is null, and every exception is printed and turned into a default result.
 */
package com.bratevel.reader.download;

import android.content.Context;

import com.bratevel.reader.db.FavoriteDb;
import com.bratevel.reader.model.FavoriteItem;

import java.util.ArrayList;

public final class FavoriteStore {

	private Context context;
	private FavoriteDb db;

	public FavoriteStore(Context context) {
		this.context = context;
		this.db = new FavoriteDb();
	}

	private void ensureDb() {
		if (db == null) {
			this.db = new FavoriteDb();
		}
	}

	/**
	 * Inserts the item if it is absent and deletes it otherwise. Returns 1 after an insert, 0
	 * after a delete and -1 if the lookup or the write threw.
	 */
	public int toggleFavorite(FavoriteItem t) {
		ensureDb();
		int result = -1;
		try {
			if (!db.exists(t)) {
				db.insert(t);
				result = 1;
			} else {
				db.delete(t);
				result = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public ArrayList queryFavorites(String keyword) {
		ensureDb();
		// Starts as an empty list, so a query that throws still returns a non-null list.
		ArrayList favoriteList = new ArrayList();
		try {
			favoriteList = db.query(keyword);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return favoriteList;
	}

	public boolean removeFavorite(FavoriteItem t) {
		ensureDb();
		boolean result = false;
		try {
			db.delete(t);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean isFavorite(FavoriteItem t) {
		ensureDb();
		boolean flag = false;
		try {
			flag = db.exists(t);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

}
