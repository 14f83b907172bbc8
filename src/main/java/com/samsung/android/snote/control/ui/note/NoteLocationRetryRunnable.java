/*
 * Task that switches the helper's host back to editable when run, but only if a host is set and it
 * is not in multi-window mode; it requests no location itself.
 */
package com.samsung.android.snote.control.ui.note;

final class NoteLocationRetryRunnable implements Runnable
{
    final NoteLocationHelper locationHelper;
    NoteLocationRetryRunnable(NoteLocationHelper helper)
    {
        this.locationHelper = helper;
    }
    @Override
    public final void run()
    {
        if (locationHelper.noteHolder != null)
        {
            if (!locationHelper.noteHolder.isMultiWindow())
            {
                locationHelper.noteHolder.setEditable(true);
            }
        }
    }
}
