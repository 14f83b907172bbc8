/*
 * Toggle listener for a note. A plain toggle stops any running replay and closes an open control;
 * a checked toggle resets the zoom pad position to (0, 0).
 */
package com.samsung.android.snote.control.core.note;

import android.graphics.PointF;

import com.samsung.android.snote.control.core.note.settings.OnToggleListener;

final class NoteViewListener implements OnToggleListener {
    final NoteHelper note;

    NoteViewListener(NoteHelper noteHelper) {
        this.note = noteHelper;
    }

    @Override
    public final void onToggle() {
        if (this.note.getReplayState() != 0) {
            this.note.stopReplay();
        }
        if (this.note.getBaseHelper().getControl() != null) {
            this.note.closeControl();
        }
    }

    @Override
    public final void onToggle(boolean checked) {
        if (checked) {
            this.note.getBaseHelper().setZoomPadPosition(new PointF(0.0f, 0.0f));
        }
    }
}
