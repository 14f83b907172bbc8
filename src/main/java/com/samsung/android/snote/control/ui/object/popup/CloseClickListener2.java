/*
 * Dialog button handler that dismisses the clicked dialog and then closes the owner's template
 * dialog holder, if there is one.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.DialogInterface;

final class CloseClickListener2 implements DialogInterface.OnClickListener {
		final ObjectPopupMenu owner;
		
		CloseClickListener2(ObjectPopupMenu owner) {
			this.owner = owner;
		}		
        @Override
        public final void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
            // The holder can be null, so the close is guarded and the dismiss above still happens.
            if (this.owner.templateDialogHolder != null) {
                this.owner.templateDialogHolder.close();
            }
        }
    }
