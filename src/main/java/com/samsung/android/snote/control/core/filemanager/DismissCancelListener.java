/*
 * Cancels the given GeoTagLoadTask, allowing interruption, whenever its progress dialog is
 * dismissed.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnDismissListener
{
    final GeoTagLoadTask task;

    DismissCancelListener(GeoTagLoadTask task)
    {
        this.task = task;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        this.task.cancel(true);
    }
}
