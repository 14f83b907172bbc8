/*
 * Delete-button handler for the one-button dialog showing the subfolder warning: sets the owner
 * activity's result to RESULT_CANCELED with an empty Intent, then finishes that activity.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final DeleteDialogHelper owner;

    FinishOnClickListener(DeleteDialogHelper aOwner) {
        this.owner = aOwner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        this.owner.activity.setResult(Activity.RESULT_CANCELED, intent);
        this.owner.activity.finish();
    }
}
