/*
 * Forwards a page document's history events to the note helper's noteCallback. It drops the page
 * argument and the redoable or undoable flag, so receivers must query that state themselves.
 */
package com.samsung.android.snote.control.core.note;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

final class NoteHistoryListener implements SpenPageDoc.HistoryListener {
    final NoteHelper note;

    NoteHistoryListener(NoteHelper noteHelper) {
        this.note = noteHelper;
    }

    @Override
    public final void onCommit(SpenPageDoc currentPageDoc) {
        // The callback is read on every event, so one set or cleared later takes effect at once;
        // while it is null, events are ignored.
        if (this.note.noteCallback != null) {
            this.note.noteCallback.onCommit();
        }
    }

    @Override
    public final void onRedoable(SpenPageDoc currentPageDoc, boolean isRedoable) {
        if (this.note.noteCallback != null) {
            this.note.noteCallback.onRedoable();
        }
    }

    @Override
    public final void onUndoable(SpenPageDoc currentPageDoc, boolean isUndoable) {
        if (this.note.noteCallback != null) {
            this.note.noteCallback.onUndoable();
        }
    }
}
