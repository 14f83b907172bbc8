/*
 * Callback given to the page panel. When the panel disconnects it clears the overlay's hover state
 * and ends the pen stroke, and does nothing when there is no overlay controller.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.ui.note.actions.GestureCallback;

final class PenEffectListener implements GestureCallback {
    final NoteCanvasController controller;

    PenEffectListener(NoteCanvasController noteCanvasController) {
        this.controller = noteCanvasController;
    }

    public final void onDisconnect() {
        if (this.controller.overlayController != null) {
            this.controller.overlayController.clearHover();
            this.controller.overlayController.onPenUp();
        }
    }
}
