/*
 * Runs after each layout pass of the canvas view's tree and records on the controller the canvas
 * height and the root view's height minus it.
 */
package com.samsung.android.snote.control.ui.note;

import android.view.View;
import android.view.ViewTreeObserver;

final class GlobalLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final NoteCanvasController controller;

    GlobalLayoutListener2(NoteCanvasController noteCanvasController) {
        this.controller = noteCanvasController;
    }

    public final void onGlobalLayout() {
        if (this.controller.noteHost != null) {
            View canvasView = this.controller.noteHost.getCanvasView();
            int height = canvasView.getHeight();
            // The gap is whatever the root view holds beyond the canvas: a root of 1920 with a
            // canvas of 1200 stores 720 in keyboardHeight.
            int height2 = canvasView.getRootView().getHeight() - height;
            this.controller.keyboardHeight = height2;
            this.controller.canvasHeight = height;
        }
    }
}
