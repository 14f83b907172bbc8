package com.samsung.android.snote.control.ui.convert;

import android.content.DialogInterface;

/**
 * Cancel listener for the conversion task.
 */
final class ConvertCancelListener implements DialogInterface.OnCancelListener {

    /** Converter object. */
    final FileConversionController owner;

    /**
     * Instantiates a new convert cancel listener.
     * 
     * @param convertToSpd converter object.
     */
    ConvertCancelListener(FileConversionController convertToSpd) {
        this.owner = convertToSpd;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.owner.converterTask != null && !this.owner.converterTask.isCancelled()) {
            this.owner.converterTask.cancel(true);
        }
    }
}
