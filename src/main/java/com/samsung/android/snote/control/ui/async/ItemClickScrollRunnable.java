/*
 * Posted by FolderNaviClickListener after a path change; it scrolls that listener's breadcrumb bar
 * fully to the right.
 */
package com.samsung.android.snote.control.ui.async;

import android.view.View;

final class ItemClickScrollRunnable implements Runnable {
	ItemClickScrollRunnable(final FolderNaviClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		clickListener.folderNavi.scrollView.fullScroll(View.FOCUS_RIGHT);
	}

	final FolderNaviClickListener clickListener;
}
