/*
 * Dialog button handler that cancels the dialog it was clicked in, which also fires that dialog's
 * cancel listener if one is set.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final MainHomeActivity activity;

    CancelClickListener(MainHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
