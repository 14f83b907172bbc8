/*
 * When run, cancels FromOtherAppNoteActivity's saveTask with interruption allowed; saveTask must
 * be non-null by then.
 */
package com.samsung.android.snote.control.ui.note;

final class CancelTaskRunnable implements Runnable
{
    final FromOtherAppNoteActivity activity;

    CancelTaskRunnable(FromOtherAppNoteActivity act)
    {
        activity = act;
    }

    @Override
    public final void run()
    {
        this.activity.saveTask.cancel(true);
    }
}
