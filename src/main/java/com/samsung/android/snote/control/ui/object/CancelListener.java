/*
 * Cancelling the attached dialog sets the owning fragment's snapNoteLoading flag to true, leaving
 * the reaction to code that reads it.
 */
package com.samsung.android.snote.control.ui.object;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final InsertObjectFragment owner;

    CancelListener(InsertObjectFragment outer) {
        owner = outer;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.snapNoteLoading = true;
    }
}
