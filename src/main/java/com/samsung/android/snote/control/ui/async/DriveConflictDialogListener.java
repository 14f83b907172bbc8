/*
 * Applies the user's choice from the duplicate-name dialog to the fragment's conflict queue.
 * duplicateCurrentCount is the one-based position of the item being asked about, so the item
 * itself sits at index count minus one. Cancel and replace mark that item, or with applyToAll
 * every item from it to the end, and then ask the fragment for the next item. The neutral button
 * opens the rename dialog instead and leaves the count and statuses alone. Any other result is
 * ignored.
 */
package com.samsung.android.snote.control.ui.async;

import android.content.DialogInterface;
import com.samsung.android.snote.control.core.drive.ConflictResolution;
import com.samsung.android.snote.control.ui.dialog.DuplicationResultListener;

final class DriveConflictDialogListener implements DuplicationResultListener {
	DriveConflictDialogListener(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(final int result, final boolean applyToAll) {
		this.fragment.mIsCheck = applyToAll;
		if (DialogInterface.BUTTON_NEGATIVE == result) {
			if (applyToAll) {
				// Example: with 5 items and the count at 2, indices 1 to 4 are marked, and the
				// count jumps to 5 so no later item is offered.
				int i = this.fragment.duplicateCurrentCount - 1;
				int itemCount = this.fragment.duplicateTotal;
				while (i < itemCount) {
					this.fragment.syncItems.get(i).setStatus(ConflictResolution.CANCEL, null);
					i++;
				}
				this.fragment.duplicateCurrentCount = this.fragment.duplicateTotal;
			} else {
				this.fragment.syncItems.get(this.fragment.duplicateCurrentCount - 1).setStatus(ConflictResolution.CANCEL, null);
			}
			this.fragment.processNextItem();
		} else if (DialogInterface.BUTTON_NEUTRAL == result) {
			this.fragment.showRenameDialog();
		} else if (DialogInterface.BUTTON_POSITIVE == result) {
			if (applyToAll) {
				int i = this.fragment.duplicateCurrentCount - 1;
				int itemCount = this.fragment.duplicateTotal;
				while (i < itemCount) {
					this.fragment.syncItems.get(i).setStatus(ConflictResolution.REPLACE, null);
					i++;
				}
				this.fragment.duplicateCurrentCount = this.fragment.duplicateTotal;
			} else {
				this.fragment.syncItems.get(this.fragment.duplicateCurrentCount - 1).setStatus(ConflictResolution.REPLACE, null);
			}
			this.fragment.processNextItem();
		}
	}

	final GoogleDriveSyncFragment fragment;
}
