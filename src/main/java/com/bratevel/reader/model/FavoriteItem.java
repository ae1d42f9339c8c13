/*
 * Immutable pair of a book id and a title, the two columns of the favorite table.
 */
package com.bratevel.reader.model;

/**
 * 收藏项
 */
public final class FavoriteItem {
	private String bookId;
	private String title;

	public FavoriteItem(String bookId, String title) {
		this.bookId = bookId;
		this.title = title;
	}

	public String getBookId() {
		return bookId;
	}

	public String getTitle() {
		return title;
	}
}
