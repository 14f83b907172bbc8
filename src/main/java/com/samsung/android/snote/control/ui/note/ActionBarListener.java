/*
 * Relays object-editing events from ObjectEventHandler to the note action bar held in actionBar.
 * Each callback drives one of two toolbars. When CommonUtils.isCocktailBarSupported() is false it
 * uses toolBar with ToolMode values; otherwise it uses tabletToolBar with PenToolMode values.
 * setCanvasMode puts a canvas mode change onto the selected tool. close and isActive follow the
 * voice memo recorder, and refresh pauses an ongoing recording. release hides the magnifier, and
 * setEnabled either calls updateHistory2 or turns the toolbar controls off.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl;
import com.samsung.android.snote.control.ui.object.ObjectEventHandler;
import com.samsung.android.snote.control.ui.voicememo.VoiceMemoFragment;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.note.actionbar.PenToolMode;
import com.samsung.android.snote.view.note.actionbar.NoteToolbar;
import com.samsung.android.snote.view.note.actionbar.ToolMode;

final class ActionBarListener implements ObjectEventHandler {
    final NoteActionBar actionBar;

    ActionBarListener(NoteActionBar noteActionBar) {
        this.actionBar = noteActionBar;
    }

    @Override // com.samsung.android.snote.control.ui.object.ObjectEventHandler
    public final void setCanvasMode(CanvasMode canvasMode) {
        // With no edit state yet, nothing happens. Asking again for the mode already set also does
        // nothing. Modes other than the four handled below, such as CANVAS_MODE_VIEW, pass through
        // without touching either toolbar.
        if (this.actionBar.editState != null && this.actionBar.editState.canvasMode != canvasMode) {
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
            } else if (canvasMode == CanvasMode.CANVAS_MODE_STROKE_REMOVER) {
                if (!CommonUtils.isCocktailBarSupported()) {
                    this.actionBar.toolBar.setMode(ToolMode.ERASE);
                } else {
                    this.actionBar.tabletToolBar.selectTool(PenToolMode.ERASE);
                }
            } else if (canvasMode == CanvasMode.CANVAS_MODE_SELECT) {
                if (!CommonUtils.isCocktailBarSupported()) {
                    this.actionBar.toolBar.setMode(ToolMode.SELECT);
                } else {
                    this.actionBar.tabletToolBar.selectTool(PenToolMode.SELECT);
                }
            }
        }
    }

    @Override // com.samsung.android.snote.control.ui.object.ObjectEventHandler
    public final void close() {
        // While recording, the phone navigation bar's voice icon is set to false, and the tablet
        // path changes nothing. When not recording, the phone icon is set to true, or the tablet
        // toolbar's voice control is shown through setVoiceVisibility(true, false).
        if (this.actionBar.voiceMemoView.isRecording()) {
            if (!CommonUtils.isCocktailBarSupported()) {
                this.actionBar.navigationBar.setVoiceIcon(false);
            }
        } else if (!CommonUtils.isCocktailBarSupported()) {
            this.actionBar.navigationBar.setVoiceIcon(true);
        } else {
            NoteToolbar tabletToolBar = this.actionBar.tabletToolBar;
            this.actionBar.noteSession.hasVoiceMemo();
            tabletToolBar.setVoiceVisibility(true, false);
        }
        // tabletCallback is notified on every path, including the recording branch that changes
        // nothing else.
        this.actionBar.tabletCallback.notifyChanged();
    }

    @Override // com.samsung.android.snote.control.ui.object.ObjectEventHandler
    public final void refresh() {
        VoiceMemoFragment voiceMemoFragment = this.actionBar.voiceMemoView;
        // A pause is requested only when a recorder and a voice service both exist and the service
        // is in STATE_RECORD or STATE_RECORD_PAUSE. The && chain checks the service for null
        // before getState is called on it.
        if (voiceMemoFragment.getRecorder() != null && voiceMemoFragment.getVoiceService() != null && (voiceMemoFragment.getVoiceService().getState() == VoiceMemoControl.VoiceState.STATE_RECORD || voiceMemoFragment.getVoiceService().getState() == VoiceMemoControl.VoiceState.STATE_RECORD_PAUSE)) {
            voiceMemoFragment.getRecorder().recordPause();
        }
    }

    @Override // com.samsung.android.snote.control.ui.object.ObjectEventHandler
    public final boolean isActive() {
        // Reports active exactly while the voice memo view is recording. voiceMemoView is
        // dereferenced directly, so it must be set before this is called.
        return this.actionBar.voiceMemoView.isRecording();
    }

    @Override // com.samsung.android.snote.control.ui.object.ObjectEventHandler
    public final void release() {
        this.actionBar.hideMagnifier();
    }

    @Override // com.samsung.android.snote.control.ui.object.ObjectEventHandler
    public final void setEnabled(boolean z) {
        // With z true, only updateHistory2 runs. With z false, the phone toolbar gets
        // setVisibleWithAnimation(false, false) or the tablet toolbar gets
        // setUndoRedoEnabled(false, false), depending on isCocktailBarSupported().
        if (z) {
            this.actionBar.updateHistory2();
        } else if (!CommonUtils.isCocktailBarSupported()) {
            this.actionBar.toolBar.setVisibleWithAnimation(z, z);
        } else {
            this.actionBar.tabletToolBar.setUndoRedoEnabled(z, z);
        }
    }
}
