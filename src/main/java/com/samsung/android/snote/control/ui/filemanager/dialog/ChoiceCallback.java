/*
 * Callback reporting whether a choice was checked and whether it was cancelled.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

public interface ChoiceCallback {
    void onChoice(final boolean checked, final boolean canceled);
}
