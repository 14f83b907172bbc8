/*
 * When the select-page dialog is cancelled, stops the activity's file conversion if one exists.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.content.DialogInterface;

final class SelectPageCancelListener implements DialogInterface.OnCancelListener {
    final FromOtherAppSelectPageActivity activity;

    SelectPageCancelListener(FromOtherAppSelectPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // fileConverter is null when no conversion has been created, and then cancelling does
        // nothing.
        if (this.activity.fileConverter != null) {
            this.activity.fileConverter.cancelTask();
        }
    }
}
