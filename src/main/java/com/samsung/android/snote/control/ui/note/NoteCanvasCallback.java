/*
 * Declares showing hyper text of a given type and querying read-only and editing state.
 */
package com.samsung.android.snote.control.ui.note;

public interface NoteCanvasCallback {
    void showHyperText(String text, int type);

    boolean isReadOnly();

    boolean isEditing();
}
