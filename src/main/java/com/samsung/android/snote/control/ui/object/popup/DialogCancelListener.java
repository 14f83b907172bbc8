/*
 * Cancel handler that asks the owner's pen control to show its context menu again when the dialog
 * is cancelled.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
		final ObjectPopupMenu owner;
		DialogCancelListener(ObjectPopupMenu owner) {
			this.owner = owner;
		}		
        @Override
        public final void onCancel(final DialogInterface dialog) {
            this.owner.pen.showContextMenu();
        }
    }
