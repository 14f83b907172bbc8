/*
 * Runnable whose only work, whenever it is run, is to reset the search highlight through
 * Searcher.resetHighlight.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.search.Searcher;

final class ClearSelectionTask implements Runnable{
    final NoteActionBar actionBar;

    ClearSelectionTask(NoteActionBar actionBar) {
        this.actionBar = actionBar;
    }

	@Override
	public final void run(){
		Searcher.resetHighlight();
	}
}
