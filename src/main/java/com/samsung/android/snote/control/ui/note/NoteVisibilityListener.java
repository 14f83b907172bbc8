package com.samsung.android.snote.control.ui.note;

/**
 * Callback while showing action bar
 */
public interface NoteVisibilityListener {
    /**
     * Shown callback
     */
    void show();

    /**
     * Hiding callback
     */
    void hide();
}
