package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * In landscape, scrolls the quick menu's row to its end beside the close button.
 */
final class HorizontalScrollRunnable implements Runnable {
	final MainHomeFabOpenActivity activity;
	final HorizontalScrollView scrollView;

	HorizontalScrollRunnable(MainHomeFabOpenActivity activity, HorizontalScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		boolean rtl = this.scrollView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
		this.scrollView.fullScroll(rtl ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
	}
}
