/*
 * Updates the toolbar when the canvas state changes. Only a change with is false does anything.
 * Nothing happens while editState2 is missing, while "note_first_start" is still true (or absent,
 * as it defaults to true), or once the canvas is in view mode. Otherwise the edit state's
 * toolState goes to the tablet toolbar or the phone toolbar, chosen by isCocktailBarSupported().
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.OnStateChangeListener;
import com.samsung.android.snote.library.appinfo.CommonUtils;

/**
 * A callback class for mode changed.
 */
final class ModeChangeListener implements OnStateChangeListener
{
    final NoteActionBar noteScreen;
    
    /**
     * This is constructor for {@code NoteActionBar} ModeChangeListener.
     * 
     * @param screen the {@code NoteActionBar}
     */
    ModeChangeListener(final NoteActionBar screen)
    {
        this.noteScreen = screen;
    }
    
    @Override
    public final void onStateChanged(boolean is)
    {
        // Update state of actionbar
        if (this.noteScreen.editState2 == null)
        {
            return;
        }
        
        if(!is)
        {
            // A missing preference reads as true, so nothing updates until "note_first_start" has
            // been written as false.
            if (this.noteScreen.prefs.getBoolean("note_first_start", true))
            {
                return;
            }
            
            // This branch runs only when is is false, so updateState always receives true.
            this.noteScreen.editState2.updateState(is ? false : true);
            // View mode has no tools to show, so the toolbar is left as it is.
            if (this.noteScreen.editState2.canvasMode == CanvasMode.CANVAS_MODE_VIEW)
            {
                return;
            }

            if(CommonUtils.isCocktailBarSupported())
            {
                this.noteScreen.tabletToolBar.updateToolState(this.noteScreen.editState2.toolState);                
            }
            else
            {
                this.noteScreen.toolBar.updateToolState(this.noteScreen.editState2.toolState);                
            }
        }
    }
}
