package com.samsung.android.snote.control.ui.convert;

import android.content.DialogInterface;

/**
 * Cancel listener for the conversion task.
 */
final class ImportCancelListener implements DialogInterface.OnCancelListener {

    /**  converter object. */
    final FileConversionController owner;

    /**
     * Instantiates a new import cancel listener.
     * 
     * @param convertToSpd the convert to spd
     */
    ImportCancelListener(FileConversionController convertToSpd) {
        this.owner = convertToSpd;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.owner.converterTask != null && !this.owner.converterTask.isCancelled()) {
            this.owner.converterTask.cancel(true);
        }
    }
}
