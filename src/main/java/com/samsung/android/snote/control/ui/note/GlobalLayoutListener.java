/*
 * One-shot layout hook: on a layout pass it logs, unregisters the activity's stored layout
 * listener from the stored view tree observer, and nulls both fields so later passes skip the
 * removal.
 */
package com.samsung.android.snote.control.ui.note;

import android.view.ViewTreeObserver;

import com.samsung.android.snote.library.log.Logger;

final class GlobalLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    GlobalLayoutListener(NoteActivity noteactivity)
    {
        activity = noteactivity;
    }

    @Override
    public final void onGlobalLayout()
    {
        Logger.debug("NOTE_DEBUG", "onGlobalLayout");
        if(activity.viewTreeObserver != null && activity.layoutListener != null)
        {
            activity.viewTreeObserver.removeOnGlobalLayoutListener(activity.layoutListener);
            activity.layoutListener = null;
            activity.viewTreeObserver = null;
        }
    }

    final NoteActivity activity;
}
