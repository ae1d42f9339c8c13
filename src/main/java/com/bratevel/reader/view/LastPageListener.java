/*
 * Single callback with no arguments, fired on reaching the last page.
 */
package com.bratevel.reader.view;

public interface LastPageListener {
	void onLastPage();
}
