package com.samsung.android.snote.control.ui.note;

/**
 * Clears the search highlight by passing a null query.
 */
final class ClearSelectionTask implements Runnable{
    final NoteActionBar actionBar;

    ClearSelectionTask(NoteActionBar actionBar) {
        this.actionBar = actionBar;
    }

	@Override
	public final void run(){
		this.actionBar.searchHighlighter.highlight((String)null);
	}
}
