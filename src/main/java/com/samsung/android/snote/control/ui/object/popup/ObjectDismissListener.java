/*
 * Dismiss handler that tells the owner's pen control to close its active control whenever the
 * dialog is dismissed.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.DialogInterface;

final class ObjectDismissListener implements DialogInterface.OnDismissListener {
		final ObjectPopupMenu owner;
		ObjectDismissListener(ObjectPopupMenu owner) {
			this.owner = owner;
		}
        @Override
        public final void onDismiss(final DialogInterface dialog) {
            this.owner.pen.closeActiveControl();
        }
    }
