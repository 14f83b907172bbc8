/*
 * On cancel, segmentProgressActive is set before resources are released, so ImageInsertHandler's
 * next step sees the flag and releases instead of posting more messages.
 */
package com.samsung.android.snote.control.ui.object.insert;

import android.content.DialogInterface;

import com.samsung.android.snote.library.log.Logger;

final class InsertDialogCancelListener implements DialogInterface.OnCancelListener {
    final ExternalDataInserter editor;

    InsertDialogCancelListener(ExternalDataInserter editor) {
        this.editor = editor;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.editor.segmentProgressActive = true;
        this.editor.releaseResources();
        Logger.info(this, "MultiInsertDialog canceled");
    }
}
