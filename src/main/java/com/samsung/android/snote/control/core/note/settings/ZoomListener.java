/*
 * Passes the canvas zoom ratio to CanvasHelper's scaleListener and drops the x and y values.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.engine.SpenZoomListener;

final class ZoomListener implements SpenZoomListener {
    /**
     * Instance of CanvasHelper
     */
    final CanvasHelper editor;

    /**
     * Constructor
     *
     * @param editor
     */
    ZoomListener(CanvasHelper editor) {
        this.editor = editor;
    }

    @Override
    public final void onZoom(float x, float y, float z) {
        // No zoom is reported when no scale listener is set.
        if (this.editor.scaleListener != null) {
            // scale with not focus point
            this.editor.scaleListener.onScale(z);
        }
    }
}
