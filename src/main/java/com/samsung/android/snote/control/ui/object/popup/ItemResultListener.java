/*
 * Result handler for a duplication-style confirm dialog: on the positive button it records that
 * the tip was dismissed, if the box was checked, then opens the convert-to-edit dialog for the
 * stored index.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.DialogInterface;
import com.samsung.android.snote.control.ui.dialog.DuplicationResultListener;

final class ItemResultListener implements DuplicationResultListener {
		final ObjectPopupMenu owner;
        private final int index;
        ItemResultListener(ObjectPopupMenu owner, int index) {
			this.owner = owner;
			this.index = index;
        }

        @Override
        public final void onResult(final int result, final boolean isChecked) {
            if (result == DialogInterface.BUTTON_POSITIVE) {
                if (isChecked) {
                    // The tip preference is written before the next dialog opens, and only when
                    // the user ticked the box.
                    ObjectPopupMenu.setTipDismissed(this.owner, true);
                }
                this.owner.showConvertToEditDialog(this.index);
            }
        }
    }
