/*
 * Cancel handler for FileTypeDialog that clears its isShown flag, so a later show() call displays
 * the dialog again after it was cancelled.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

final class FileTypeCancelListener implements DialogInterface.OnCancelListener {

    FileTypeCancelListener(FileTypeDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.owner.isShown = false;
    }

    final FileTypeDialog owner;
}
