/*
 * Completion listener for paste and other file operations in MainHomePasteFragment. When a paste
 * finishes, it resets the mode, shows a toast and clears the view's choices. For the four
 * secret-related paste types it skips the move animation and reports the paste as renamed rather
 * than copied, and two of them also close the activity. An operation result rescans media,
 * releases the private-mode client, shows the error and refreshes the list.
 */
package com.samsung.android.snote.control.ui.filemanager;

import java.util.ArrayList;

import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.filemanager.FileOperationListener;
import com.samsung.android.snote.control.core.filemanager.FileOperationResult;
import com.samsung.android.snote.control.core.filemanager.PasteType;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class PasteResultListener2 implements FileOperationListener {
	final MainHomePasteFragment outerFragment;

	PasteResultListener2(MainHomePasteFragment controller) {
		this.outerFragment = controller;
	}

	@Override
	public final void onPasteFinished(ArrayList<String[]> pastedFiles, PasteType pastedType) {
		// The mode type returns to 0 before anything else, so every later step and later tap see
		// the normal mode.
		outerFragment.fileManagerMode.type = 0;
		if (pastedFiles != null) {
			// A null list means no files were reported, and then no result toast is shown.
			MainHomePasteFragment.showPasteResultToast(outerFragment, pastedType);
		}
		// Only these two non-long-click secret types rescan media and call finish here. The
		// long-click variants keep the activity open, and the method continues either way.
		if (pastedType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || pastedType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET) {
			MediaRefresher.refreshMedia(outerFragment.context, null);
			outerFragment.activity.finish();
		}
		// Only the view type in use has its checked items cleared; any other view type clears
		// nothing.
		if (outerFragment.viewType == ViewType.VIEW_TYPE_GRID) {
			outerFragment.gridView.clearChoices();
		} else if (outerFragment.viewType == ViewType.VIEW_TYPE_LIST) {
			outerFragment.listView.clearChoices();
		}
		// The move animation is skipped for all four secret-related types and whenever the
		// activity is already finishing. For example, PASTE_TYPE_MOVE_TO_SECRET has just called
		// finish and gets no animation, while PASTE_TYPE_COPY animates.
		if (pastedType != PasteType.PASTE_TYPE_MOVE_TO_SECRET && pastedType != PasteType.PASTE_TYPE_RESTORE_FROM_SECRET
				&& pastedType != PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET
				&& pastedType != PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET && !outerFragment.activity.isFinishing()) {
			MainHomePasteFragment.animateItemsMoved(outerFragment, pastedFiles);
		}
		// The same four-type test picks the database notice. PASTE_TYPE_COPY and PASTE_TYPE_MOVE
		// are reported as copied, and every secret-related type, long-click or not, as renamed.
		if (pastedType != PasteType.PASTE_TYPE_MOVE_TO_SECRET && pastedType != PasteType.PASTE_TYPE_RESTORE_FROM_SECRET
				&& pastedType != PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET
				&& pastedType != PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET) {
			CommonUtils.notifyDbCopied(outerFragment.context, pastedFiles);
		} else {
			CommonUtils.notifyDbRenamed(outerFragment.context, pastedFiles);
		}
	}

	@Override
	public final void onOperationResult(final FileOperationResult operationResult, final String folderPath, final String actionType) {
		MediaRefresher.refreshMedia(outerFragment.context, null);
		// The private-mode client is released only when both the manager and the token exist.
		if (outerFragment.privateModeManager != null && outerFragment.privateModeToken != null) {
			outerFragment.privateModeManager.unregisterClient(outerFragment.privateModeToken, false);
		}
		MainHomePasteFragment.showOperationError(outerFragment, operationResult, folderPath, actionType);
		// The selection mode resets before the list reloads, so the refreshed list isn't drawn
		// with the old selection.
		outerFragment.resetSelectionMode();
		outerFragment.updateFileList();
	}
}
