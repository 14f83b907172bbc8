/*
 * Runnable that, each time it runs, calls Searcher.resetHighlight to clear search highlighting and
 * does no other work.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.search.Searcher;

final class ClearHistoryTask implements Runnable{

    final NoteActionBar actionBar;

    ClearHistoryTask(NoteActionBar actionBar) {
        this.actionBar = actionBar;
    }
	
	@Override
	public final void run()
	{
		Searcher.resetHighlight();
	}
}
