/*
 * Event callback that finishes the FromOtherAppNoteActivity it was built with whenever it fires,
 * ignoring the event's arguments.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.init.EventCallback;

final class FinishListener
    implements EventCallback
{

    FinishListener(FromOtherAppNoteActivity fromotherappnoteactivity)
    {
        activity = fromotherappnoteactivity;
    }

    @Override
    public final void onEvent(Object... args)
    {
        activity.finish();
    }

    final FromOtherAppNoteActivity activity;
}
