/*
 * Controls the pen preset strip as the preset pages change. Show and hide react only while a
 * toolbar is in DRAW mode. The container is shown only when presets exist and the setting view is
 * closed, and both are hidden once the list empties. flingEnabled, set by onPageHide and cleared
 * by onPageChanged, makes the next page change select -1 rather than a real index.
 */
package com.samsung.android.snote.control.ui.note;

import android.view.View;

import com.samsung.android.snote.control.core.note.settings.OnPageListener;
import com.samsung.android.snote.view.note.actionbar.PenToolMode;
import com.samsung.android.snote.view.note.actionbar.ToolMode;

/**
 * A callback class for button actions on PenPreset view.
 */
final class PenPresetListener implements OnPageListener
{
    final NoteActionBar noteScreen;
    
    /**
     * This is constructor for {@code NoteActionBar} PenPresetListener.
     * 
     * @param activity the {@code NoteActionBar}
     */
    PenPresetListener(final NoteActionBar activity)
    {
        this.noteScreen = activity;
    }

    @Override
    public final void onPageToggle(boolean show)
    {
        if (this.noteScreen.textManager != null)
        {
            // Passes the visibility straight to the text manager, if there is one, whatever the
            // tool mode.
            this.noteScreen.textManager.setPresetVisible(show);
        }
    }

    @Override
    public final void onPageShow()
    {
        // only pen mode
        if ((this.noteScreen.toolBar != null && this.noteScreen.toolBar.getCurrentToolBarMode() == ToolMode.DRAW) || (this.noteScreen.tabletToolBar != null && this.noteScreen.tabletToolBar.currentTool == PenToolMode.DRAW))
        {
            if (this.noteScreen.penPresetContainer != null)
            {
                // The container is made visible only with at least one preset and the setting view
                // closed; it is never hidden here.
                if (this.noteScreen.noteSession.settingView.getSpenSettingPenLayout().getPenPresetInfoList().size() != 0)
                {
                    if (!this.noteScreen.editState2.isSettingViewVisible())
                    {
                        this.noteScreen.penPresetContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (this.noteScreen.penPresetBar != null)
            {
                this.noteScreen.penPresetBar.populatePresets();
            }
        }
    }

    @Override
    public final void onPageHide()
    {
        // only pen mode
        if (((this.noteScreen.toolBar != null && this.noteScreen.toolBar.getCurrentToolBarMode() == ToolMode.DRAW) || (this.noteScreen.tabletToolBar != null && this.noteScreen.tabletToolBar.currentTool == PenToolMode.DRAW))
                && this.noteScreen.penPresetBar != null)
        {
            this.noteScreen.penPresetBar.populatePresets();
            // Arms the flag so the next onPageChanged selects -1 instead of its index.
            this.noteScreen.flingEnabled = true;

            // With an empty preset list the container becomes INVISIBLE and the bar hides; here
            // penPresetContainer is used without a null check.
            if (this.noteScreen.noteSession.settingView.getSpenSettingPenLayout().getPenPresetInfoList().size() == 0)
            {
                this.noteScreen.penPresetContainer.setVisibility(View.INVISIBLE);
                this.noteScreen.penPresetBar.hide();
            }
        }
    }

    @Override
    public final void onPageChanged(int index)
    {
        if (this.noteScreen.penPresetContainer != null)
        {
            if (this.noteScreen.noteSession.settingView.getSpenSettingPenLayout().getPenPresetInfoList().size() == 0)
            {
                // With no presets there is nothing to select, and flingEnabled stays set for a
                // later call.
                return;
            }

            if (this.noteScreen.flingEnabled)
            {
                // The flag applies to one call: after a hide, onPageChanged(2) selects -1, and the
                // next onPageChanged(2) selects 2.
                index = -1;
                this.noteScreen.flingEnabled = false;
            }

            if (this.noteScreen.penPresetBar != null)
            {
                this.noteScreen.penPresetBar.select(index);
            }
        }
    }
}
