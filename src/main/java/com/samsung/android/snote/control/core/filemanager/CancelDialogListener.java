/*
 * Dialog click listener that calls cancel(true) on the paste task it was built with, whichever
 * button was pressed.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
    final FilePasteTask task;

    CancelDialogListener(final FilePasteTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        task.cancel(true);
    }
}
