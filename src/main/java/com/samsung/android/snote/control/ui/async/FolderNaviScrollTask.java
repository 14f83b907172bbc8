/*
 * Does the same as FolderNaviScrollRunnable: it scrolls the breadcrumb's horizontal scroll view
 * fully to the right.
 */
package com.samsung.android.snote.control.ui.async;

import android.view.View;

final class FolderNaviScrollTask implements Runnable {
	FolderNaviScrollTask(final FolderNaviView folderNavi) {
		this.folderNavi = folderNavi;
	}

	@Override
	public final void run() {
		folderNavi.scrollView.fullScroll(View.FOCUS_RIGHT);
	}

	final FolderNaviView folderNavi;
}
