/*
 * Closes the help popup through hide() when the last-page callback fires.
 */
package com.bratevel.reader.view;

/**
 * 到最后一页时关闭帮助
 */
final class HelpPageChangeListener implements LastPageListener {
	final HelpPopup owner;

	HelpPageChangeListener(HelpPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onLastPage() {
		owner.hide();
	}
}
