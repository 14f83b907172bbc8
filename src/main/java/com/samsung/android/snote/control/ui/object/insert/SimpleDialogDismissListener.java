/*
 * Dismissing the dialog this listener is attached to always opens the editor's invalid-files
 * dialog, with no other cleanup.
 */
package com.samsung.android.snote.control.ui.object.insert;

import android.content.DialogInterface;

final class SimpleDialogDismissListener implements DialogInterface.OnDismissListener {
    final ExternalDataInserter editor;

    SimpleDialogDismissListener(ExternalDataInserter editor) {
        this.editor = editor;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.editor.showInvalidFilesDialog();
    }
}
