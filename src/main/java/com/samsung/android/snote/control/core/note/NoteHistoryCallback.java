/*
 * Notified when a page's history commits or its undo or redo state changes.
 */
package com.samsung.android.snote.control.core.note;

public interface NoteHistoryCallback {
    void onCommit();

    void onRedoable();

    void onUndoable();
}
