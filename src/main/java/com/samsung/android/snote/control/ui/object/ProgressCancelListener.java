package com.samsung.android.snote.control.ui.object;

import android.content.DialogInterface;

/**
 * Ends a batch image insert when its progress dialog is cancelled: the next insert steps that
 * are already posted are dropped.
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final InsertObjectFragment owner;

    ProgressCancelListener(InsertObjectFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Message 1000 carries the next image index of the batch.
        owner.handler.removeMessages(1000);
    }
}
