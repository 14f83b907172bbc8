/*
 * Passes a hypertext selection from the pen SDK on to CanvasHelper's hyperTextListener, together
 * with its text, cursor position and owning text box.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenHyperTextListener;

final class HyperTextListener implements SpenHyperTextListener {
    /**
     * Instance of CanvasHelper
     */
    final CanvasHelper editor;

    /**
     * Constructor
     *
     * @param editor
     */
    HyperTextListener(CanvasHelper editor) {
        this.editor = editor;
    }

    @Override
    public final void onSelected(final String text, final int cursorPosition, final SpenObjectTextBox box) {
        // If no listener is set, the selection is dropped silently.
        if (this.editor.hyperTextListener != null) {
            this.editor.hyperTextListener.onSelected(text, cursorPosition, box);
        }

    }
}
