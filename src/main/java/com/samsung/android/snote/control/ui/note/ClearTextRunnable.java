/*
 * Runnable that resets search highlighting with Searcher.resetHighlight when run, suitable for
 * posting to run later on a handler.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.search.Searcher;

final class ClearTextRunnable implements Runnable {
    final NoteActionBar fragment;

    ClearTextRunnable(NoteActionBar fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Searcher.resetHighlight();
    }
}
