/*
 * Runs after the note finishes loading. Outside view mode it initialises pen and text settings,
 * builds the pen preset bar and, when the editor is already in text mode, switches the action bar
 * to text mode; it then logs a performance marker in every mode.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.library.log.Logger;

final class LoadingCompleteRunnable
    implements Runnable
{

    LoadingCompleteRunnable(NoteActivity noteactivity)
    {
        activity = noteactivity;
    }

    @Override
    public final void run()
    {
        if(activity.canvasManager.canvasMode != CanvasMode.CANVAS_MODE_VIEW)
        {
            activity.canvasManager.initPenSetting(false);
            activity.canvasManager.initTextSetting(false);
            activity.controller.initPenPresetBar();
            NoteActionBar noteactionbar = activity.controller;
            if(noteactionbar.editState2 != null && noteactionbar.editState2.canvasMode == CanvasMode.CANVAS_MODE_TEXT)
                noteactionbar.switchToTextMode();
        }
        Logger.log(2, "PERFORMANCE", "[NoteActivity] loading completed");
    }

    final NoteActivity activity;
}
