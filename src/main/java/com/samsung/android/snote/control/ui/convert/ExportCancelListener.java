package com.samsung.android.snote.control.ui.convert;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.fileconverter.ConvertFlags;

/**
 * Cancel listener for export task.
 */
final class ExportCancelListener implements DialogInterface.OnCancelListener {

    /** starter task object. */
    final ExportImageTask owner;

    /**
     * Instantiates a new export cancel listener.
     * 
     * @param exportImageTask exporter object.
     */
    ExportCancelListener(ExportImageTask exportImageTask) {
        this.owner = exportImageTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The flag is cleared only when an export task exists; the task is cancelled once.
        if (this.owner.imageExporter != null && this.owner.imageExporter.task != null) {
            if (!this.owner.imageExporter.task.isCancelled()) {
                this.owner.imageExporter.task.cancel(true);
            }
            ConvertFlags.disableFlag(10);
        }
    }
}
