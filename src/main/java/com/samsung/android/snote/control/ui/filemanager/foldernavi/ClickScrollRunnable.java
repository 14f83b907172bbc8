/*
 * Runnable that scrolls the click listener's layout scroll view fully to the right, bringing the
 * end of the path row into view.
 */
package com.samsung.android.snote.control.ui.filemanager.foldernavi;

import android.view.View;

final class ClickScrollRunnable implements Runnable {
	final FolderNaviClickListener listener;

	ClickScrollRunnable(FolderNaviClickListener fileManagerFolderNavigationClickListener) {
		listener = fileManagerFolderNavigationClickListener;
	}

	@Override
	public final void run() {
		listener.layout.scrollView.fullScroll(View.FOCUS_RIGHT);
	}
}
