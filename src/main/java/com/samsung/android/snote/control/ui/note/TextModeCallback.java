/*
 * Canvas callback that sends hyperlink-text tags to the voice memo panel; the editing query
 * returns the result of dismissing popups and the read-only query the result of hiding the
 * magnifier.
 */
package com.samsung.android.snote.control.ui.note;

import android.os.Handler;

import com.samsung.android.snote.control.ui.voicememo.VoiceMemoCallback;

final class TextModeCallback
    implements NoteCanvasCallback
{

    TextModeCallback(NoteActivity noteactivity)
    {
        activity = noteactivity;
    }

    @Override
    public final void showHyperText(String text, int mode)
    {
        if(activity.controller != null)
        {
            VoiceMemoCallback voicememocallback = activity.controller.getVoiceMemoPanel();
            // With the toolbars hidden, the tag is added 100 ms after they are shown, through a
            // DelayedTextAction that holds the panel fetched now; with the toolbars shown it is
            // added at once.
            if(!activity.controller.isToolbarShown())
            {
                activity.controller.showAllToolbars();
                (new Handler()).postDelayed(new DelayedTextAction(this, voicememocallback, text, mode), 100L);
            } else
            if(voicememocallback != null)
                voicememocallback.addTagAt(text, mode);
        }
    }

    @Override
    public final boolean isEditing()
    {
        return activity.controller.dismissPopups();
    }

    @Override
    public final boolean isReadOnly()
    {
        return activity.controller.hideMagnifier();
    }

    final NoteActivity activity;
}
