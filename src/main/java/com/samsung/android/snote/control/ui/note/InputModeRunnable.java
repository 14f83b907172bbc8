/*
 * Deferred handler for the input-mode broadcast, posted to the host's handler by the receiver. It
 * reads the window-visibility extra and shows or hides the keypad for text mode. It acts only when
 * the canvas is not in view mode, a note view and the input method service exist, and
 * accessoryKeyboardState reports 0.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.snote.control.core.note.settings.CanvasHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;

final class InputModeRunnable implements Runnable {
    final NoteBroadcastReceiver receiver;
    final Intent intent;

    InputModeRunnable(NoteBroadcastReceiver noteBroadcastReceiver, Intent intent) {
        this.receiver = noteBroadcastReceiver;
        this.intent = intent;
    }

    public final void run() {
        if (this.receiver.manager.noteHost != null && this.intent != null) {
            // A missing extra reads as false, so the keypad is asked to hide.
            boolean booleanExtra = this.intent.getBooleanExtra("AxT9IME.isVisibleWindow", false);
            InputMethodManager inputMethodManager = (InputMethodManager) this.receiver.manager.noteHost.getActivity().getSystemService("input_method");
            CanvasHelper actionMode = this.receiver.manager.noteHost.getActionMode();
            NoteActionBar noteView = this.receiver.manager.noteHost.getNoteView();
            // Each condition must hold. A null action mode, view-only canvas mode, missing note
            // view or nonzero accessory keyboard state leaves the keypad unchanged.
            if (actionMode != null && actionMode.canvasMode != CanvasMode.CANVAS_MODE_VIEW && noteView != null && inputMethodManager != null && NoteActionBar.accessoryKeyboardState(inputMethodManager) == 0) {
                noteView.showHideKeypadOnTextMode(booleanExtra);
            }
        }
    }
}
