/*
 * Finishes the single-page selection after the save started by onPageSelectRequested. It hands the
 * stored values to helperViews just as the path without a save does. Whether the note is locked is
 * checked when the save completes, not when the request was made.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.media.MediaRefresher;

import java.util.ArrayList;

final class NoteSaveAndOpenCallback implements EventCallback {

    /**
     * Holds the notePaths list despite its name, and it is passed only on the locked path.
     */
    final ArrayList pageNumbers;
    final NoteMenuHandler menuHandler;
    final ArrayList selectedIndices;
    final String extraValue;

    NoteSaveAndOpenCallback(final NoteMenuHandler menuHandler,
            final ArrayList notePaths, final ArrayList pageIndexes,
            final String amho) {
        this.menuHandler = menuHandler;
        this.pageNumbers = notePaths;
        this.selectedIndices = pageIndexes;
        this.extraValue = amho;
    }

    @Override
    public final void onEvent(final Object... args) {
        this.menuHandler.noteView.noteSession.noteChanged = false;

        MediaRefresher.refreshMedia(this.menuHandler.noteView.getActivity(), null);

        if (this.menuHandler.noteView.noteSession.isLocked()) {
            this.menuHandler.noteView.helperViews.onLockedPagesSelected(this.pageNumbers, this.selectedIndices,
                    this.extraValue);
        } else {
            // pendingShowAll is read from the action bar at this point, not stored at
            // construction.
            this.menuHandler.noteView.helperViews.onPagesSelected(0,
                    this.selectedIndices,
                    this.menuHandler.noteView.noteSession.hasVoiceMemo(),
                    this.menuHandler.noteView.pendingShowAll);
        }
    }
}
