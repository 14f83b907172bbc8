/*
 * Opens the soft keyboard for the password field once the delayed request reaches the UI thread,
 * unless an accessory keyboard is reported.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardOnUiRunnable implements Runnable {

    final ShowKeyboardRunnable keyboardRunnable;

    ShowKeyboardOnUiRunnable(ShowKeyboardRunnable keyboardRunnable) {
        this.keyboardRunnable = keyboardRunnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        InputMethodManager inputMethodManager;
        // Each link in the chain is checked for null before use, and the keyboard is requested
        // only when the accessory state is 0.
        if (this.keyboardRunnable.passwordDialog.context != null && this.keyboardRunnable.passwordDialog.passwordEdit != null && (inputMethodManager = (InputMethodManager) this.keyboardRunnable.passwordDialog.context.getSystemService("input_method")) != null && accessoryKeyboardState(inputMethodManager) == 0) {
            inputMethodManager.showSoftInput(this.keyboardRunnable.passwordDialog.passwordEdit, 0);
        }
    }

    /**
     * The accessory keyboard state is a device extension of InputMethodManager; where it is
     * missing, 0 is given: no accessory keyboard is attached.
     */
    static int accessoryKeyboardState(InputMethodManager imm) {
        try {
            // Calling through reflection lets this run where the method is absent. A null result
            // fails the unboxing and also lands in the catch, giving 0.
            return (Integer) InputMethodManager.class.getMethod("isAccessoryKeyboardState").invoke(imm);
        } catch (Exception e) {
            return 0;
        }
    }
}
