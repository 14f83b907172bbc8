/*
 * Visibility hooks for the note: showing enables page navigation in the pen setting manager only
 * for a note of more than one page, and hiding makes the direct share helper skip its beam popup
 * and gives it the note file's URI.
 */
package com.samsung.android.snote.control.ui.note;

import android.net.Uri;

import java.io.File;

final class NoteActionCallback
    implements NoteVisibilityListener
{

    NoteActionCallback(NoteActivity noteactivity)
    {
        activity = noteactivity;
    }

    @Override
    public final void show()
    {
        if(activity.penSettingManager != null)
        {
            boolean flag;
            if(activity.note.getPageCount() > 1)
                flag = true;
            else
                flag = false;
            activity.penSettingManager.setPageNavigationEnabled(flag);
        }
    }

    @Override
    public final void hide()
    {
        // directShare is checked for null before it is dereferenced.
        if(activity.directShare != null)
            activity.directShare.skipBeamPopup = true;
        if(activity.note != null && activity.directShare != null)
        {
            Uri uris[] = new Uri[1];
            // Wraps the note's full path in a one-element array of file URIs.
            uris[0] = Uri.fromFile(new File(activity.note.fullNotePath));
            activity.directShare.setBeamUris(uris, NoteActivity.instance);
        }
    }

    final NoteActivity activity;
}
