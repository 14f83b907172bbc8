package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog from which the user picks among the file manager's items; the screen keeps the one it
 * shows so that it can drop it.
 */
public class SelectionDialog extends Dialog {
    public SelectionDialog(Context context) {
        super(context);
    }
}
