/*
 * Single callback that receives the index of the page now shown.
 */
package com.bratevel.reader.view;

public interface PageChangeListener {
	void onPageChanged(int pageIndex);
}
