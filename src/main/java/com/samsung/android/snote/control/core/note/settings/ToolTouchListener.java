/*
 * Forwards canvas touches to CanvasHelper's genericTouchListener. When a finger touch is
 * cancelled, it cancels the current stroke first.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.engine.SpenTouchListener;

final class ToolTouchListener implements SpenTouchListener {
    /**
     * Instance of CanvasHelper
     */
    final CanvasHelper editor;

    /**
     * Constructor
     *
     * @param editor
     */
    ToolTouchListener(CanvasHelper editor) {
        this.editor = editor;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        boolean ret = false;
        if (this.editor.genericTouchListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                    // Only the first pointer's tool type is checked, so a cancelled stylus touch
                    // is passed on without cancelling the stroke.
                    if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                        this.editor.cancelStroke();
                    }
                    break;
            }
            // Runs for every action, including cancel, after any stroke cancel has been done.
            ret = this.editor.genericTouchListener.onGenericTouch(v, event);
        }
        return ret;
    }
}
