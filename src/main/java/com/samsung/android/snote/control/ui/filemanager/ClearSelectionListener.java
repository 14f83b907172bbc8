/*
 * Returned as the completion callback of a dialog action, it only releases the paste fragment's
 * busy state through MainHomePasteFragment.clearBusy when that action completes.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.ui.filemanager.dialog.ActionCallback;

final class ClearSelectionListener implements ActionCallback {
	final MainHomePasteFragment outerFragment;

	ClearSelectionListener(MainHomePasteFragment controller) {
		outerFragment = controller;
	}

	@Override
	public final void onCompleted() {
		// Passing false is the same release that NameInputListener performs after both its success
		// and failure paths.
		MainHomePasteFragment.clearBusy(outerFragment, false);
	}
}
