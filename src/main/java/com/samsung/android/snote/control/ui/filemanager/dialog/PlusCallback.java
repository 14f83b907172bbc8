package com.samsung.android.snote.control.ui.filemanager.dialog;

/**
 * Lets a dialog hold the screen's orientation while it is open and release it when it closes.
 */
public interface PlusCallback {
    void lockOrientationCallback();

    void setAutoOrientationCallback();
}
