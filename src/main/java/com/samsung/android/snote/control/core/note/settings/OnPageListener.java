/*
 * Callback with four page events: show, hide, index change, and toggle with a flag.
 */
package com.samsung.android.snote.control.core.note.settings;

public interface OnPageListener {
	public void onPageShow();
	public void onPageChanged(int pageIndex);
	public void onPageHide();
	public void onPageToggle(boolean show);
}
