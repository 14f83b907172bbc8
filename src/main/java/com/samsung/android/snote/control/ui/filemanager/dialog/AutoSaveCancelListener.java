/*
 * When the AutoSaveDialog is cancelled by back key or outside touch, dismisses it and passes its
 * fileInfo to the callback's onDiscard.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.content.DialogInterface;

final class AutoSaveCancelListener implements DialogInterface.OnCancelListener {
    final AutoSaveDialog owner;

    AutoSaveCancelListener(AutoSaveDialog aOwner) {
        this.owner = aOwner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.owner.dialog.dismiss();
        this.owner.callback.onDiscard(this.owner.fileInfo);
    }
}
