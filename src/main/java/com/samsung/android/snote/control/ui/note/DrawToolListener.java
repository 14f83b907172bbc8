/*
 * Forwards draw-tool setting changes to the toolbar and the grid handler. Toolbar calls go to
 * tabletToolBar when isCocktailBarSupported() and to toolBar otherwise. Grid messages are sent
 * only when gridHandler exists, using a what code that names the change.
 */
package com.samsung.android.snote.control.ui.note;

import android.os.Message;

import com.samsung.android.snote.control.core.note.settings.OnValueChangeListener;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.note.actionbar.PenToolMode;
import com.samsung.android.snote.view.note.actionbar.ToolMode;

/**
 * A callback class for draw tool.
 */
final class DrawToolListener implements OnValueChangeListener
{
    final NoteActionBar noteScreen;
    
    /**
     * This is constructor for {@code NoteActionBar} DrawToolListener.
     * 
     * @param activity the {@code NoteActionBar}
     */
    DrawToolListener(final NoteActionBar activity)
    {
        this.noteScreen = activity;
    }

    @Override
    public final void onValueChanged(float v)
    {
        if (this.noteScreen.gridHandler != null)
        {
            // Message.obtain takes a pooled message; what 3 carries the new float value, boxed as
            // a Float in obj.
            Message tEvent = Message.obtain();
            tEvent.what = 3;
            tEvent.obj = v;
            this.noteScreen.gridHandler.sendMessage(tEvent);
        }
    }

    @Override
    public final void onNameChanged(String n)
    {
        if(!CommonUtils.isCocktailBarSupported())
        {
            this.noteScreen.toolBar.setPenName(n);
        }
        else
        {
            this.noteScreen.tabletToolBar.setCurrentPen(n);
        }

        if (this.noteScreen.gridHandler != null)
        {
            Message tEvent = Message.obtain();
            // what 1 carries the new pen name as a String, which sets it apart from the value
            // update above.
            tEvent.what = 1;
            tEvent.obj = n;
            this.noteScreen.gridHandler.sendMessage(tEvent);
        }
    }

    @Override
    public final void onIndexChanged(int index)
    {
        if(!CommonUtils.isCocktailBarSupported())
        {
            // The index is applied to the DRAW tool of whichever toolbar is active; this method
            // sends nothing to the grid handler.
            this.noteScreen.toolBar.setToolValue(index, ToolMode.DRAW);
        }
        else
        {
            this.noteScreen.tabletToolBar.setPenColor(index, PenToolMode.DRAW);
        }
    }

    @Override
    public final void onReset()
    {
        if(!CommonUtils.isCocktailBarSupported())
        {
            // Resets only the draw tool, on the same toolbar choice as the other callbacks.
            this.noteScreen.toolBar.resetTool(ToolMode.DRAW);
        }
        else
        {
            this.noteScreen.tabletToolBar.selectTool(PenToolMode.DRAW);
        }
    }
}
