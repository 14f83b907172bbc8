/*
 * Passes the index of the chosen select tool to the SELECT mode of the active toolbar:
 * tabletToolBar when isCocktailBarSupported() and toolBar otherwise, neither checked for null.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.note.settings.OnPageSelectedListener;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.note.actionbar.PenToolMode;
import com.samsung.android.snote.view.note.actionbar.ToolMode;

/**
 * A callback class for Select tool.
 */
final class SelectToolListener implements OnPageSelectedListener
{
    final NoteActionBar noteScreen;
    
    /**
     * This is constructor for {@code NoteActionBar} SelectToolListener.
     * 
     * @param activity the {@code NoteActionBar}
     */
    SelectToolListener(final NoteActionBar activity)
    {
        this.noteScreen = activity;
    }

    @Override
    public final void onPageSelected(int index)
    {
        if(!CommonUtils.isCocktailBarSupported())
        {
            this.noteScreen.toolBar.setToolIndex(index, ToolMode.SELECT);
        }
        else
        {
            this.noteScreen.tabletToolBar.setSelectShape(index, PenToolMode.SELECT);
        }

    }
}
