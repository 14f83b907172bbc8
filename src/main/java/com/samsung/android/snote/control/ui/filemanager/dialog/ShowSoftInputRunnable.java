/*
 * Runs on the UI thread to open the soft keyboard for a LockDialog's newPasswordField, which it
 * reaches through the enclosing ShowKeyboardRunnable. It does nothing when the field or the input
 * method service is missing, or when an accessory keyboard is reported.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputRunnable implements Runnable {

    final ShowKeyboardRunnable owner;

    ShowSoftInputRunnable(final ShowKeyboardRunnable showKeyboardRunnable) {
        this.owner = showKeyboardRunnable;
    }

    @Override
    public final void run() {
        if (this.owner.owner.newPasswordField == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) this.owner.owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (null == imm) {
            return;
        }

        // Only state 0 shows the keyboard; any other value returned by the extension leaves it
        // hidden.
        if (accessoryKeyboardState(imm) == 0) {
            imm.showSoftInput(this.owner.owner.newPasswordField, 0);
        }
    }

    /**
     * The accessory keyboard state is a device extension of InputMethodManager; where it is
     * missing, 0 is given: no accessory keyboard is attached.
     */
    private static int accessoryKeyboardState(InputMethodManager imm) {
        try {
            return (Integer) InputMethodManager.class.getMethod("isAccessoryKeyboardState").invoke(imm);
        } catch (Exception e) {
            return 0;
        }
    }
}
