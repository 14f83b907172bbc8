/*
 * Dialog cancel listener that calls the fragment's cancelTransfer when a transfer task was
 * supplied; with a null task, cancelling the dialog changes nothing, and the task itself is only
 * tested for null.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.DialogInterface;

final class TaskCancelListener
    implements android.content.DialogInterface.OnCancelListener
{
    final PageListFragment editPage;
    final OtherNoteTransferTask task;

    TaskCancelListener(PageListFragment pagelistfragment, OtherNoteTransferTask othernotetransfertask)
    {
        editPage = pagelistfragment;
        task = othernotetransfertask;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        if(task != null)
            editPage.cancelTransfer();
    }
}
