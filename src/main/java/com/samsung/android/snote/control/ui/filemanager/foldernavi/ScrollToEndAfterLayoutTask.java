/*
 * Runnable that scrolls the layout's folder navigation scroll view fully to the right, so the end
 * of the path shows.
 */
package com.samsung.android.snote.control.ui.filemanager.foldernavi;

import android.view.View;

final class ScrollToEndAfterLayoutTask implements Runnable {
	final MainHomeFolderNaviLayout layout;

	ScrollToEndAfterLayoutTask(MainHomeFolderNaviLayout filemanagerFolderNavigationLayout) {
		layout = filemanagerFolderNavigationLayout;
	}

	@Override
	public final void run() {
		layout.mFoldernavigationScrollView.fullScroll(View.FOCUS_RIGHT);
	}

}
