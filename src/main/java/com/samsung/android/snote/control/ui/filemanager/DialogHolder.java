package com.samsung.android.snote.control.ui.filemanager;

import android.app.Dialog;

/**
 * Holds the file manager dialog that is currently shown, so that a refresh can close it when the
 * item it acts on is gone.
 */
final class DialogHolder {
    static Dialog dialog;

    private DialogHolder() {
    }
}
