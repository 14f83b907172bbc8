/*
 * Runnable that scrolls the layout's folder navigation scroll view fully right, bringing the
 * path's end into view.
 */
package com.samsung.android.snote.control.ui.filemanager.foldernavi;

import android.view.View;

final class ScrollToEndTask implements Runnable {
	final MainHomeFolderNaviLayout layout;

	ScrollToEndTask(MainHomeFolderNaviLayout filemanagerFolderNavigationLayout) {
		layout = filemanagerFolderNavigationLayout;
	}

	@Override
	public final void run() {
		layout.mFoldernavigationScrollView.fullScroll(View.FOCUS_RIGHT);
	}
}
