/*
 * Scrolls the edit-cover scroll view to its bottom; fullScroll with FOCUS_DOWN can also move focus
 * to the lowest focusable view.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.widget.ScrollView;

final class ScrollToBottomRunnable implements Runnable
{
	final EditCoverMainActivity activity;
	
	ScrollToBottomRunnable(EditCoverMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run() 
	{
		activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
