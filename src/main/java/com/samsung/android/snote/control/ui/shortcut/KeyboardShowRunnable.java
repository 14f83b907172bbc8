/*
 * Runs on the UI thread to open the soft keyboard for the dialog's input field, unless the device
 * reports an accessory keyboard state other than 0.
 */
package com.samsung.android.snote.control.ui.shortcut;

import android.view.inputmethod.InputMethodManager;

final class KeyboardShowRunnable implements Runnable {
    final KeyboardShowTask task;

    KeyboardShowRunnable(KeyboardShowTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // If either is null, the keyboard stays closed.
        if (this.task.dialog.context != null && this.task.dialog.inputField != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.task.dialog.context.getSystemService("input_method");
            if (inputMethodManager != null && accessoryKeyboardState(inputMethodManager) == 0) {
                inputMethodManager.showSoftInput(this.task.dialog.inputField, 0);
            }
        }
    }

    /**
     * The accessory keyboard state is a device extension of InputMethodManager; where it is
     * missing, 0 is given: no accessory keyboard is attached.
     */
    private static int accessoryKeyboardState(InputMethodManager imm) {
        try {
            // Any failure, including a null result that cannot be unboxed, falls back to 0, so the
            // keyboard is then shown.
            return (Integer) InputMethodManager.class.getMethod("isAccessoryKeyboardState").invoke(imm);
        } catch (Exception e) {
            return 0;
        }
    }
}
