/*
 * Dialog button listener that starts the given transfer task with no arguments, but only when it
 * was built with the run flag set and a non-null task.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.DialogInterface;

final class ConfirmTaskDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final PageListFragment editPage;
    final boolean run;
    final OtherNoteTransferTask task;

    ConfirmTaskDialogListener(PageListFragment pagelistfragment, boolean flag, OtherNoteTransferTask othernotetransfertask)
    {
        editPage = pagelistfragment;
        run = flag;
        task = othernotetransfertask;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The button index is ignored, so the constructor flag alone decides whether anything
        // runs.
        if(run && task != null)
            task.execute(new String[0]);
    }
}
