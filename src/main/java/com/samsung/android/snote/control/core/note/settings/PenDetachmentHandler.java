/*
 * Pen-detachment listener that stores the detach flag in the editor's isCanvasEnabled, then
 * reports it to the state-change listener if one is set, so that listener already sees the updated
 * flag.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.engine.SpenPenDetachmentListener;

final class PenDetachmentHandler implements SpenPenDetachmentListener {
    final CanvasHelper editor;

    PenDetachmentHandler(CanvasHelper canvas) {
        this.editor = canvas;
    }

    @Override
    public final void onDetached(boolean on) {
        this.editor.isCanvasEnabled = on;
        if (this.editor.stateChangeListener != null) {
            this.editor.stateChangeListener.onStateChanged(on);
        }
    }
}
