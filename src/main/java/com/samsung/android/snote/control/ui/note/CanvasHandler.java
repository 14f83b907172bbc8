/*
 * Turns two message codes posted to the main looper into zoom changes on the controller's canvas.
 * Code 5 fits the page width to the canvas, code 6 passes arg1 to adjustZoomForMode, and any other
 * code is ignored.
 */
package com.samsung.android.snote.control.ui.note;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CanvasHandler extends Handler {
    final NoteCanvasController controller;

    CanvasHandler(NoteCanvasController noteCanvasController, Looper looper) {
        super(looper);
        this.controller = noteCanvasController;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 5:
                if (this.controller.canvasHelper != null) {
                    // The zoom is canvas width over page width, so a 1200-pixel canvas showing a
                    // 1600-unit page gets 0.75. Setting it at (0, 0) pins the page's left edge;
                    // the frame buffer is then redrawn so the new zoom shows.
                    float canvasWidth = ((float) this.controller.canvasHelper.getCanvasWidth()) / ((float) this.controller.note.getCurrentPageWidth());
                    this.controller.canvasHelper.setZoomAt(0.0f, 0.0f, canvasWidth);
                    this.controller.canvasHelper.updateScreenFrameBuffer();
                    return;
                }
                return;
            // arg1 carries the mode that adjustZoomForMode compares with 1 and 2.
            case 6:
                this.controller.adjustZoomForMode(message.arg1);
                return;
            default:
                return;
        }
    }
}
