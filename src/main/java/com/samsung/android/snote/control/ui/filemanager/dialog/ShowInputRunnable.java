package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.view.inputmethod.InputMethodManager;

/**
 * Posted by ShowDelayedRunnable to open the soft keyboard on the name field once the dialog is up;
 * it reaches the context and field through the owner's owner.
 */
final class ShowInputRunnable implements Runnable {
    final ShowDelayedRunnable owner;

    ShowInputRunnable(ShowDelayedRunnable aOwner) {
        this.owner = aOwner;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) this.owner.owner.context.getSystemService("input_method");
        // Only show the soft keyboard when no accessory keyboard is attached
        if (imm != null && imm.isAccessoryKeyboardState() == 0) {
            // Flag 0 asks for a normal, non-forced show of the keyboard.
            imm.showSoftInput(this.owner.owner.inputField, 0);
        }
    }
}
