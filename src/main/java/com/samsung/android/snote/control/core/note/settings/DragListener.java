/*
 * Adapts the platform drag callback to CanvasHelper's dragListener and returns its answer, so the
 * view knows whether the drag was consumed.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.view.DragEvent;
import android.view.View;

final class DragListener implements View.OnDragListener {
    /**
     * Instance of CanvasHelper
     */
    final CanvasHelper editor;

    /**
     * Constructor
     *
     * @param editor
     */
    DragListener(CanvasHelper editor) {
        this.editor = editor;
    }

    @Override
    public final boolean onDrag(final View v, final DragEvent event) {
        // With no listener set, false is returned and the event is not consumed.
        boolean ret = false;
        if (this.editor.dragListener != null) {
            ret = this.editor.dragListener.onDrag(event);
        }
        return ret;
    }
}
