package com.samsung.android.snote.control.ui.note.actionbar;

/**
 * Interface for clients supposed to be called on the page selection listener.
 *
 */
public interface PageSelectionListener {
	/**
	 * Hook when a page is selected
	 */
	public void onPageSelected(int i);
	
	/**
	 * Hook when pages are changed
	 */
	public void onPagesChanged();
	
	/**
	 * Hook when the preview is closed
	 */
	public void onPreviewClosed();
}
