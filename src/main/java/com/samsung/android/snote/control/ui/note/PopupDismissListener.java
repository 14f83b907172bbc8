/*
 * Restores the note screen after a popup menu closes. It re-enables pen input unless dialog 27 is
 * showing or the object panel is active, clears the selected state of both more buttons, and, when
 * isCocktailBarSupported(), clears the tablet toolbar menu. It then lifts the dimmed view.
 */
package com.samsung.android.snote.control.ui.note;

import android.widget.PopupMenu;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.library.appinfo.CommonUtils;

/**
 * The callback class for popup dismiss.
 */
final class PopupDismissListener implements PopupMenu.OnDismissListener
{
    final NoteActionBar noteScreen;

    /**
     * This is constructor for {@code NoteActionBar} PopupDismissListener.
     * 
     * @param screen the {@code NoteActionBar}
     */
    PopupDismissListener(NoteActionBar screen)
    {
        this.noteScreen = screen;
    }

    @Override
    public final void onDismiss(PopupMenu menu)
    {
        // A null dialogManager counts as no dialog showing, so only dialog 27 or an active object
        // panel keeps pen input disabled.
        if ((this.noteScreen.dialogManager == null || !this.noteScreen.dialogManager.isDialogShowing(27))
                && !this.noteScreen.objectPanel.isInsertMenuShowing())
        {
            this.noteScreen.setPenInputEnabled(true);
            // The menu-showing flag is cleared only in pen canvas mode, and only when editState2
            // exists.
            if (this.noteScreen.editState2 != null && this.noteScreen.editState2.canvasMode == CanvasMode.CANVAS_MODE_PEN)
            {
                this.noteScreen.editState2.setMenuShowing(false);
            }
        }
        
        if(this.noteScreen.moreButtonRight != null)
        {
            this.noteScreen.moreButtonRight.setSelected(false);
        }
        
        if(this.noteScreen.moreButtonLeft != null)
        {
            this.noteScreen.moreButtonLeft.setSelected(false);
        }
        
        if(CommonUtils.isCocktailBarSupported())
        {
            // tabletToolBar is used without a null check, so it must exist whenever
            // isCocktailBarSupported() is true.
            this.noteScreen.tabletToolBar.setMoreSelected(false);
        }
        
        // Always runs, even when pen input stays disabled.
        this.noteScreen.handleDimmedView(false);
    }
}
