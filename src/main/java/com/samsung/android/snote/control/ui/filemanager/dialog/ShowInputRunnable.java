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
        if (imm != null && accessoryKeyboardState(imm) == 0) {
            // Flag 0 asks for a normal, non-forced show of the keyboard.
            imm.showSoftInput(this.owner.owner.inputField, 0);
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
