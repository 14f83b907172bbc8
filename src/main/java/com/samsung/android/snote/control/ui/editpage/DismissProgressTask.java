/*
 * Posted by DismissProgressRunnable: it closes the progress dialog if one was given, reloads the
 * adapter, leaves selection mode and rebuilds the options menu.
 */
package com.samsung.android.snote.control.ui.editpage;

final class DismissProgressTask
    implements Runnable
{
    final DismissProgressRunnable task;

    DismissProgressTask(DismissProgressRunnable dismissprogressrunnable)
    {
        task = dismissprogressrunnable;
    }

    @Override
    public final void run()
    {
        if(task.progress != null)
            task.progress.dismiss();
        task.editPage.refreshAdapter();
        task.editPage.updateSelectionMode(false);
        task.editPage.hostActivity.invalidateOptionsMenu();
    }
}
