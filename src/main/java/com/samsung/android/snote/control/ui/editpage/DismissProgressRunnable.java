/*
 * Runnable that posts a DismissProgressTask to the handler it was given, so the dismissal and list
 * refresh run on that handler's thread; the task reads this object's fields.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.app.ProgressDialog;
import android.os.Handler;

final class DismissProgressRunnable
    implements Runnable
{
    final PageListFragment editPage;
    final ProgressDialog progress;
    final Handler waitHandler;

    DismissProgressRunnable(PageListFragment pagelistfragment, Handler handler, ProgressDialog progressdialog)
    {
        editPage = pagelistfragment;
        waitHandler = handler;
        progress = progressdialog;
    }

    @Override
    public final void run()
    {
        waitHandler.post(new DismissProgressTask(this));
    }
}
