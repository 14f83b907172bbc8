/*
 * Scroll listener that hides the keyboard when the user starts dragging the video list.
 */
package com.samsung.android.snote.control.ui.object.youtubelist;

import android.widget.AbsListView;

final class ScrollHideKeyboardListener implements
		AbsListView.OnScrollListener {
	final YoutubeList activity;

	ScrollHideKeyboardListener(YoutubeList paramYoutubeList) {
		this.activity = paramYoutubeList;
	}

	public final void onScroll(AbsListView paramAbsListView,
			int paramInt1, int paramInt2, int paramInt3)
	{
	}

	public final void onScrollStateChanged(AbsListView paramAbsListView,
			int scrollState) {
		// 1 is SCROLL_STATE_TOUCH_SCROLL; flings and idle states leave the keyboard as it is.
		if (scrollState == 1)
			this.activity.mInputMethodManager.hideSoftInputFromWindow(this.activity.mGridView.getWindowToken(), 0);
	}
}
