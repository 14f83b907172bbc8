/*
 * Adapts the three progress-state callbacks into folder reloads for a stored sub-folder name. Each
 * callback calls reloadFolder with exactly one of its three leading flags set, chosen by which
 * state changed.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.ui.filemanager.dialog.ProgressStateCallback;

final class ModeChoiceListener implements ProgressStateCallback {
	final MainHomePasteFragment outerFragment;
	final String folderName;

	ModeChoiceListener(MainHomePasteFragment controller, String subFolderName) {
		this.outerFragment = controller;
		// The folder name is fixed when the listener is built, so every reload it triggers targets
		// the same sub-folder.
		this.folderName = subFolderName;
	}

	@Override
	public final void onEnabledChanged(boolean isAnimating) {
		// For the enabled change, only the first flag is true and the other two are false; the
		// animating flag passes through unchanged.
		outerFragment.reloadFolder(true, false, false, folderName, isAnimating);
	}

	@Override
	public final void onRunningChanged(boolean isAnimating) {
		outerFragment.reloadFolder(false, true, false, folderName, isAnimating);
	}

	@Override
	public final void onVisibilityChanged(boolean isAnimating) {
		outerFragment.reloadFolder(false, false, true, folderName, isAnimating);
	}
}
