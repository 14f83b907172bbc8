package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.widget.ScrollView;

/**
 * In portrait, scrolls the quick menu's list to its bottom, just above the close button.
 */
final class ScrollViewRunnable implements Runnable {
	final MainHomeFabOpenActivity activity;
	final ScrollView scrollView;

	ScrollViewRunnable(MainHomeFabOpenActivity activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		this.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
