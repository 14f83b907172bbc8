/*
 * Runnable posted by onToolBarRefresh; it reaches the action bar through the listener and calls
 * its updateHistory.
 */
package com.samsung.android.snote.control.ui.note;

final class RefreshToolBarTask implements Runnable {
    final ActionBarNoteListener actionBar;

    RefreshToolBarTask(ActionBarNoteListener actionBar) {
        this.actionBar = actionBar;
    }
	
	@Override
	public final void run()
	{
		actionBar.actionBar.updateHistory();
	}
}
