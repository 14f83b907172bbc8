/*
 * When a page-turn effect ends, clears CanvasHelper's isPageTransitioning flag and then notifies
 * its eventListener.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.engine.SpenPageEffectListener;

final class PageEffectFinishListener implements SpenPageEffectListener {
    /**
     * Instance of CanvasHelper
     */
    final CanvasHelper editor;

    /**
     * Constructor
     *
     * @param editor
     */
    PageEffectFinishListener(CanvasHelper editor) {
        this.editor = editor;
    }

    @Override
    public final void onFinish() {
        // The flag is cleared first, so the listener already sees the transition as over.
        this.editor.isPageTransitioning = false;
        if (this.editor.eventListener != null) {
            this.editor.eventListener.onEvent();
        }
    }

}
