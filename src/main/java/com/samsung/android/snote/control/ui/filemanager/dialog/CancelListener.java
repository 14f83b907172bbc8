/*
 * When the paste conflict dialog is cancelled, passes its current applyAll value to the owner
 * listener's onVisibilityChanged.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final PasteConflictDialog owner;

    CancelListener(PasteConflictDialog aOwner) {
        this.owner = aOwner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.owner.listener.onVisibilityChanged(this.owner.applyAll);
    }
}
