/*
 * When the zoom pad stops, notifies CanvasHelper's completeListener that the operation is
 * complete.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.engine.SpenZoomPadListener;

final class ZoomPadListener implements SpenZoomPadListener {
    /**
     * Instance of CanvasHelper
     */
    final CanvasHelper editor;

    /**
     * Constructor
     *
     * @param editor
     */
    ZoomPadListener(CanvasHelper editor) {
        this.editor = editor;
    }

    @Override
    public final void onStop() {
        // If no listener is set, the stop goes unreported.
        if (editor.completeListener != null) {
            editor.completeListener.onComplete();
        }
    }
}
