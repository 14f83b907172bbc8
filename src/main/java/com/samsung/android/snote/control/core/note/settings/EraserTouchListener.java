/*
 * Forwards canvas touches to CanvasHelper's viewTouchListener. Before forwarding, it turns
 * tooltips off unless the canvas is in stroke-remover mode or color-picker mode.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.engine.SpenTouchListener;

final class EraserTouchListener implements SpenTouchListener {
    /**
     * Instance of CanvasHelper
     */
    final CanvasHelper editor;

    /**
     * Constructor
     *
     * @param editor
     */
    EraserTouchListener(CanvasHelper editor) {
        this.editor = editor;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        boolean ret = false;
        // With no touch listener, tooltips are left alone and false is returned.
        if (this.editor.viewTouchListener != null) {
            if (!this.editor.canvasMode.equals(CanvasMode.CANVAS_MODE_STROKE_REMOVER)) {
                if(!this.editor.isColorPickerMode())
                this.editor.setToolTipEnabled(false);
            }
            // The listener's result decides whether the touch counts as consumed.
            ret = this.editor.viewTouchListener.onViewTouch(v, event);
        }
        return ret;
    }

}
