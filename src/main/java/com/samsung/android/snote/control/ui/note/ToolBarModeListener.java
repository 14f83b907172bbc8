/*
 * Runs when the toolbar action fires. It reverts an attached session to its template and reloads
 * voice tags if a voice service exists. It then reselects the toolbar tool matching the last
 * canvas mode and starts the sketch recorder. The steps run in that order on every call, and the
 * two toolbars are chosen by isCocktailBarSupported() as elsewhere in the action bar.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.note.settings.ActionListener;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.ui.voicememo.VoiceMemoFragment;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.note.actionbar.PenToolMode;
import com.samsung.android.snote.view.note.actionbar.ToolMode;

final class ToolBarModeListener implements ActionListener {
    final NoteActionBar actionBar;

    ToolBarModeListener(NoteActionBar noteActionBar) {
        this.actionBar = noteActionBar;
    }

    @Override // com.samsung.android.snote.control.core.note.settings.ActionListener
    public final void onAction() {
        if (this.actionBar.noteSession != null && this.actionBar.noteSession.isAttached()) {
            this.actionBar.noteSession.revertToTemplate();
        }
        if (this.actionBar.voiceMemoView != null) {
            VoiceMemoFragment voiceMemoFragment = this.actionBar.voiceMemoView;
            if (voiceMemoFragment.getVoiceService() != null) {
                voiceMemoFragment.getVoiceService().loadVoiceTag();
            }
        }
        // editState is read without a null check, so it must exist here. Only pen and text modes
        // are restored; any other last mode leaves the toolbar as it is.
        CanvasMode canvasMode = this.actionBar.editState.lastCanvasMode;
        if (canvasMode == CanvasMode.CANVAS_MODE_PEN) {
            if (!CommonUtils.isCocktailBarSupported()) {
                this.actionBar.toolBar.setMode(ToolMode.DRAW);
            } else {
                this.actionBar.tabletToolBar.selectTool(PenToolMode.DRAW);
            }
        } else if (canvasMode == CanvasMode.CANVAS_MODE_TEXT) {
            if (!CommonUtils.isCocktailBarSupported()) {
                this.actionBar.toolBar.setMode(ToolMode.TEXT);
            } else {
                this.actionBar.tabletToolBar.selectTool(PenToolMode.TEXT);
            }
        }
        // The sketch recorder starts on every call, whatever mode was restored.
        this.actionBar.sketchRecorder.start();
    }
}
