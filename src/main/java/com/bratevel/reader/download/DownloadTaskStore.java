/*
 * Wraps DownloadDb so that callers get plain results instead of exceptions. Each method first
 * recreates the database object if it is null, then runs one operation. On failure it prints the
 * stack trace and returns false, -1 or null. Task lists are selected by raw where clauses over the
 * status, downDate and magType columns, with the newest downDate first.
 */
package com.bratevel.reader.download;

import android.content.Context;

import com.bratevel.reader.db.DownloadDb;
import com.bratevel.reader.model.DownloadItem;

import java.util.ArrayList;

public final class DownloadTaskStore {
	private Context context;
	private DownloadDb db;

	public DownloadTaskStore(Context context) {
		this.context = context;
		this.db = new DownloadDb();
	}

	private void ensureDb() {
		if (db == null) {
			this.db = new DownloadDb();
		}
	}

	/**
	 * Status 0 is the value DownloadManager writes when a download succeeds.
	 */
	public ArrayList getFinishedTasks() {
		return queryTasks("status = 0 order by downDate desc");
	}

	/**
	 * Returns true only if the update did not throw; DownloadManager checks this before it
	 * notifies its callback.
	 */
	public boolean updateTask(DownloadItem t) {
		ensureDb();

		boolean result = false;
		try {
			db.update(t);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public ArrayList getUnfinishedTasks() {
		return queryTasks("status = 1 order by downDate desc");
	}

	public boolean renameCategory(String newName, String oldName) {
		ensureDb();

		boolean result = false;
		try {
			db.renameCategory(newName, oldName);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public boolean deleteTask(DownloadItem t) {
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

	/**
	 * Returns -1 when the lookup throws, so callers must tell that apart from a stored status.
	 */
	public int getTaskStatus(String id) {
		ensureDb();
		int result = -1;
		try {
			result = this.db.getStatus(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean deleteCategory(String name) {
		ensureDb();
		boolean result = false;
		try {
			db.deleteCategory(name);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean addCategory(String name) {
		ensureDb();
		boolean result = false;
		try {
			db.addCategory(name);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public ArrayList getAllCategories() {
		ensureDb();
		ArrayList categories = null;
		try {
			categories = db.queryCategories();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return categories;
	}

	/**
	 * The clause goes into the query as given, so callers must escape any values themselves.
	 * Returns null rather than an empty list on failure.
	 */
	public ArrayList queryTasks(String where) {
		ensureDb();
		ArrayList taskList = null;
		try {
			taskList = db.query(where);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return taskList;
	}

	public ArrayList queryTasksByMagType(String magazineType) {
		// 转义单引号，避免拼接进SQL时破坏语句
		String escapedType = String.valueOf(magazineType).replace("'", "''");
		return queryTasks("status = 0 and magType = '" + escapedType + "' order by downDate desc");
	}

	public boolean saveTask(DownloadItem t) {
		ensureDb();
		boolean result = false;
		try {
			db.insert(t);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
