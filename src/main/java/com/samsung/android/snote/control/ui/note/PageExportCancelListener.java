/*
 * Cancel handler for the page export loading dialog. It sets the task's flag, so the page loop
 * stops before the next page. It then requests cancellation, so onCancelled runs instead of
 * onPostExecute.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.DialogInterface;

final class PageExportCancelListener implements DialogInterface.OnCancelListener
{
    final PageExportTask task;
    PageExportCancelListener(PageExportTask task)
    {
        this.task = task;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        task.cancelled = true;
        task.cancel(true);
    }
}
