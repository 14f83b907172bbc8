/*
 * Acts on the answer to the image overwrite dialog for `owner.currentPage`. Rename exports it
 * without overwriting and Replace exports it overwriting, unless flag 10 is set, which reports
 * status 110 instead. Cancel or any other result closes the note and ends the export as cancelled.
 */
package com.samsung.android.snote.control.ui.convert;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.fileconverter.ConvertFlags;
import com.samsung.android.snote.control.ui.dialog.DuplicationResultListener;

/**
 * Prompt user for overwriting or rename for already existing file.
 */
final class ExportPromptListener implements DuplicationResultListener {
    final ExportImageTask owner;

    ExportPromptListener(ExportImageTask exportImageTask) {
        this.owner = exportImageTask;
    }

    @Override
    public void onResult(int option, boolean dontAskAgain) {
        // Stored so later pages in `startExport` skip the dialog and reuse this `applyToAll`
        // choice.
        this.owner.dontAskAgain = dontAskAgain;
        if (DialogInterface.BUTTON_NEGATIVE == option) {
            // Rename button.
            if (ConvertFlags.isFlagSet(10)) {
                this.owner.callback.onEvent(this.owner.taskType, null, 110, 10);
            } else {
                this.owner.applyToAll = false;
                // `applyToAll` false means the launcher must not overwrite the existing image.
                this.owner.imageExporter.startExport(this.owner.currentPage, this.owner.applyToAll);
            }
        } else if (DialogInterface.BUTTON_POSITIVE == option) {
            // Replace button.
            if (ConvertFlags.isFlagSet(10)) {
                this.owner.callback.onEvent(this.owner.taskType, null, 110, 10);
            } else {
                this.owner.applyToAll = true;
                this.owner.imageExporter.startExport(this.owner.currentPage, this.owner.applyToAll);
            }
        } else {
            // Cancel button or any other result.
            this.owner.imageExporter.closeNote();
            // `finishExport(true)` reports cancelled only when no page was exported. Otherwise it
            // reports success with the pages already written.
            this.owner.finishExport(true);
        }
    }
}
