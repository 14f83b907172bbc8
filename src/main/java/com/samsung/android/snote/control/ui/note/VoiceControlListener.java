/*
 * Reacts to voice memo playback and recording events by refreshing the action bar's voice state.
 * On devices that support the cocktail bar, it also sets the tablet toolbar's voice visibility for
 * recording events. It updates the toolbar's memo indicator when recordings change, switches the
 * navigation bar's voice icon with playback, and restores pen input when the memo panel closes.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.ui.voicememo.EditModeController;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class VoiceControlListener implements EditModeController {
    final NoteActionBar note;
    VoiceControlListener(NoteActionBar noteActionBar) {
        note = noteActionBar;
    }

    @Override
    public final void onPlayStarted() {
        if (CommonUtils.isCocktailBarSupported()) {
        }
        NoteActionBar.refreshVoiceState(note);
    }

    @Override
    public final void onPlayPaused() {
        if (CommonUtils.isCocktailBarSupported()) {
        }
        NoteActionBar.refreshVoiceState(note);
    }

    @Override
    public final void onPlayStopped() {
        if (CommonUtils.isCocktailBarSupported()) {
        }
        NoteActionBar.refreshVoiceState(note);
    }

    @Override
    public final void onRecordingChanged() {
        if (note.toolBar != null) {
            // The indicator follows whether the session now holds any voice memo.
            note.toolBar.setVoiceMemoState(note.noteSession.hasVoiceMemo());
        }
    }

    @Override
    public final void onPlayingStateChanged(boolean isPlaying) {
        note.navigationBar.setVoiceIcon(isPlaying);
    }

    @Override
    public final void onRecordStarted() {
        if (CommonUtils.isCocktailBarSupported()) {
            note.tabletToolBar.setVoiceVisibility(true, false);
        }
        NoteActionBar.refreshVoiceState(note);
    }

    @Override
    public final void onRecordPaused() {
        if (CommonUtils.isCocktailBarSupported()) {
            note.tabletToolBar.setVoiceVisibility(true, false);
        }
        NoteActionBar.refreshVoiceState(note);
    }

    @Override
    public final void onRecordStopped() {
        // With the cocktail bar, a stopped recording calls setVoiceVisibility(false, true) in edit
        // mode only, and the voice state refresh is skipped in every view mode.
        if (CommonUtils.isCocktailBarSupported()) {
            if (note.noteViewMode == NoteViewMode.EDIT) {
                note.tabletToolBar.setVoiceVisibility(false, true);
                return;
            }
            return;
        }
        NoteActionBar.refreshVoiceState(note);
    }

    @Override
    public final boolean isToolbarShown() {
        return note.isToolbarShown();
    }

    @Override
    public final void onVoiceMemoClosed() {
        // Follows the same steps as the insert menu dismiss path: after any text selection stops,
        // pen input is re-enabled, and tool tips are turned off in pen mode.
        note.stopTextSelection();
        NoteActionBar.refreshVoiceState(note);
        note.setPenInputEnabled(true);

        if (note.editState2.canvasMode == CanvasMode.CANVAS_MODE_PEN) {
            note.editState2.setToolTipEnabled(false);
        }
    }
}
