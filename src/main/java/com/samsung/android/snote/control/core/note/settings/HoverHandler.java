/*
 * Spen hover listener that forwards hover events to the editor's hover listener. When the pen
 * enters hover in stroke-remover mode, it refreshes the screen first.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.engine.SpenHoverListener;

final class HoverHandler implements SpenHoverListener {
    final CanvasHelper editor;

    HoverHandler(CanvasHelper canvas) {
        this.editor = canvas;
    }

    @Override
    public final boolean onHover(View view, MotionEvent event) {
        if (this.editor.hoverListener != null) {
            // 9 == MotionEvent.ACTION_HOVER_ENTER
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER && this.editor.canvasMode == CanvasMode.CANVAS_MODE_STROKE_REMOVER) {
                this.editor.updateScreen();
            }

            this.editor.hoverListener.onHover(view, event);
        }
        // Returns false on every path, including when no hover listener is set.
        return false;
    }
}
