/*
 * Runnable that scrolls the breadcrumb's horizontal scroll view fully to the right, bringing its
 * right end into view.
 */
package com.samsung.android.snote.control.ui.async;

import android.view.View;

final class FolderNaviScrollRunnable implements Runnable {
	FolderNaviScrollRunnable(final FolderNaviView folderNavi) {
		this.folderNavi = folderNavi;
	}

	@Override
	public final void run() {
		this.folderNavi.scrollView.fullScroll(View.FOCUS_RIGHT);
	}

	final FolderNaviView folderNavi;
}
