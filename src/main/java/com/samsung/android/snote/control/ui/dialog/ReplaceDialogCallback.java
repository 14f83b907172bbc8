package com.samsung.android.snote.control.ui.dialog;

/** The choice made in a ReplaceDialog; applyToAll is set when the choice covers every other clash. */
public interface ReplaceDialogCallback {
    void onReplace(boolean applyToAll);

    void onRename(boolean applyToAll);

    void onCancel(boolean applyToAll);
}
