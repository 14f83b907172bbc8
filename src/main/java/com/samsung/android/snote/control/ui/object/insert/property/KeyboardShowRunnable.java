package com.samsung.android.snote.control.ui.object.insert.property;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.snote.control.ui.util.DeviceExtras;

/**
 * Opens the soft keyboard for whichever size field has focus,
 * unless an accessory keyboard is in use.
 */
final class KeyboardShowRunnable implements Runnable {
    /**
     * Shows the soft keyboard for whichever size field has focus.
     */
    final KeyboardRunnable task;

    KeyboardShowRunnable(KeyboardRunnable keyboardRunnable) {
        this.task = keyboardRunnable;
    }

    @Override
    public final void run() {
        // When neither field has focus, nothing happens.
        if (this.task.panel.context != null) {
            if (this.task.panel.widthEdit.hasFocus()) {
                InputMethodManager inputMethodManager = (InputMethodManager) this.task.panel.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is shown only when the accessory keyboard state is 0.
                if (inputMethodManager != null && accessoryKeyboardState(inputMethodManager) == 0) {
                    inputMethodManager.showSoftInput(this.task.panel.widthEdit, 0);
                }
            } else if (this.task.panel.heightEdit.hasFocus()) {
                InputMethodManager inputMethodManager = (InputMethodManager) this.task.panel.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null && accessoryKeyboardState(inputMethodManager) == 0) {
                    inputMethodManager.showSoftInput(this.task.panel.heightEdit, 0);
                }
            }

        }
    }

    /**
     * The accessory keyboard state is a device extension of InputMethodManager; where it is
     * missing, 0 is given: no accessory keyboard is attached.
     */
    private static int accessoryKeyboardState(InputMethodManager imm) {
        Object state = DeviceExtras.call(imm, "isAccessoryKeyboardState", new Class<?>[0]);
        return state instanceof Integer ? (Integer) state : 0;
    }
}
