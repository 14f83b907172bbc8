/*
 * Frame draw listener. When the editor has a guide drawer and drawing is enabled, it fills the
 * guide drawer's shared state with this frame's canvas, transform values and rect, then draws the
 * guide. After that it passes the frame to the object draw listener, if one is set.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.engine.SpenDrawListener;
import com.samsung.android.snote.library.util.Logger;

final class DrawHandler implements SpenDrawListener {
    final CanvasHelper editor;

    DrawHandler(CanvasHelper canvas) {
        editor = canvas;
    }

    @Override
    public final void onDraw(final Canvas canvas, final float scale, final float tvScale,
                             final float transX, final float transY, final float shiftY, final RectF rect) {
        Logger.d(this, "ondrawondraw called");
        // drawGuide2 takes only the mode and the document, so it reads the canvas and transform
        // from the state filled in first.
        if (this.editor.guideDrawer != null && this.editor.isDrawingEnabled) {
            final GuideDrawState drawState = this.editor.guideDrawer.state;
            drawState.enabled = true;
            drawState.canvas = canvas;
            drawState.offsetX = scale;
            drawState.offsetY = tvScale;
            drawState.scale = transX;
            drawState.shiftX = transY;
            drawState.shiftY = shiftY;
            drawState.viewRect = rect;
            this.editor.guideDrawer.drawGuide2(this.editor.canvasMode, this.editor.pageDoc);
        }
        if (this.editor.objectDrawListener != null) {
            this.editor.objectDrawListener.onDraw(canvas, scale, tvScale, transX, rect);
        }
    }
}
