/*
 * Content observer on a main-looper handler. On each change it asks the helper for a new location,
 * but only while a host is set and that host is not in multi-window mode; the selfChange flag is
 * not checked.
 */
package com.samsung.android.snote.control.ui.note;

import android.database.ContentObserver;
import android.os.Handler;

final class NoteLocationObserver extends ContentObserver
{
    final NoteLocationHelper locationHelper;
    NoteLocationObserver(NoteLocationHelper helper, Handler handler)
    {
        super(handler);
        this.locationHelper = helper;
    }
    @Override
    public final void onChange(boolean selfChange)
    {
        if (locationHelper.noteHolder != null)
        {
            if (!locationHelper.noteHolder.isMultiWindow())
            {
                locationHelper.requestLocationUpdate(true);
            }
        }
    }
}
