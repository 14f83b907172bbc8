/*
 * Relays long-press events from the canvas to CanvasHelper's longPressListener.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.view.MotionEvent;

import com.samsung.android.sdk.pen.engine.SpenLongPressListener;

final class LongPressListener implements SpenLongPressListener {
    /**
     * Instance of CanvasHelper
     */
    final CanvasHelper editor;

    /**
     * Constructor
     *
     * @param editor
     */
    LongPressListener(CanvasHelper editor) {
        this.editor = editor;
    }

    @Override
    public final void onLongPressed(MotionEvent event) {
        // There is no null check here, so longPressListener must be set before the canvas reports
        // a long press.
        editor.longPressListener.onLongPressed(event);
    }
}
