/*
 * Cancels a multi-file insert. The flag stops ImageInsertHandler's chain at its next step,
 * resources are released, and a multiFileTask still running is cancelled with interruption
 * allowed, so its background work can stop too.
 */
package com.samsung.android.snote.control.ui.object.insert;

import android.content.DialogInterface;

import com.samsung.android.snote.library.log.Logger;

final class MultiInsertCancelListener implements DialogInterface.OnCancelListener {
    final ExternalDataInserter editor;

    MultiInsertCancelListener(ExternalDataInserter editor) {
        this.editor = editor;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.editor.segmentProgressActive = true;
        this.editor.releaseResources();
        if (this.editor.multiFileTask != null && !this.editor.multiFileTask.isCancelled()) {
            this.editor.multiFileTask.cancel(true);
        }
        Logger.info(this, "MultiInsertDialog canceled");
    }
}
