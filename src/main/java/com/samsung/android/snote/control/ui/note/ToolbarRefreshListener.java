/*
 * Runs when the note layout finishes. It shows the navigation bar, hides the panning bar and tells
 * editState2 the layout is complete. It then shows the preset pens when the active toolbar is in
 * DRAW or ERASE mode. navigationBar, panningBar and editState2 must be non-null here.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.note.settings.OnCompleteListener;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.note.actionbar.PenToolMode;
import com.samsung.android.snote.view.note.actionbar.ToolMode;

/**
 * A callback class for toolbar refresh.
 */
final class ToolbarRefreshListener implements OnCompleteListener
{
    final NoteActionBar noteScreen;
    
    /**
     * This is constructor for {@code NoteActionBar} ToolbarRefreshListener.
     * 
     * @param activity the {@code NoteActionBar}
     */
    ToolbarRefreshListener(final NoteActionBar activity)
    {
        this.noteScreen = activity;
    }
    
    @Override
    public final void onComplete()
    {
        this.noteScreen.navigationBar.setLayoutShow(true);
        this.noteScreen.panningBar.setShown(false);
        this.noteScreen.editState2.updateScreen();

        if(!CommonUtils.isCocktailBarSupported())
        {
            // Both checks guard against a null toolBar; preset pens appear only in DRAW or ERASE
            // mode, and other modes leave them unchanged.
            if ((this.noteScreen.toolBar != null && this.noteScreen.toolBar.getCurrentToolBarMode() == ToolMode.DRAW) || (this.noteScreen.toolBar != null && this.noteScreen.toolBar.getCurrentToolBarMode() == ToolMode.ERASE))
            {
                this.noteScreen.animatePresetPens(true);
            }
            
        }
        else
        {
            // Same rule for tabletToolBar, which reads its toolMode field instead of calling a
            // getter.
            if ((this.noteScreen.tabletToolBar != null && this.noteScreen.tabletToolBar.currentTool == PenToolMode.DRAW) || (this.noteScreen.tabletToolBar != null && this.noteScreen.tabletToolBar.currentTool == PenToolMode.ERASE))
            {
                this.noteScreen.animatePresetPens(true);
            }
        }
    }
}
