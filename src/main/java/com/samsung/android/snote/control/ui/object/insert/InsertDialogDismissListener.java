/*
 * When the dialog closes, the current control is closed unless stroke recognition is pending,
 * which ImageInsertHandler starts after the last snap note segment. The invalid-files dialog
 * follows.
 */
package com.samsung.android.snote.control.ui.object.insert;

import android.content.DialogInterface;

final class InsertDialogDismissListener implements DialogInterface.OnDismissListener {
    final ExternalDataInserter editor;

    InsertDialogDismissListener(ExternalDataInserter editor) {
        this.editor = editor;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!this.editor.objectInserter.needsStrokeRecognition()) {
            this.editor.noteManager.closeControl();
        }
        this.editor.showInvalidFilesDialog();
    }
}
