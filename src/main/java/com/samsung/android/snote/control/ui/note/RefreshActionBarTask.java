/*
 * Runnable posted by ActionBarNoteListener.onActionBarRefresh; it calls updateHistory on the
 * listener's action bar.
 */
package com.samsung.android.snote.control.ui.note;

final class RefreshActionBarTask implements Runnable {
    final ActionBarNoteListener actionbar;

    RefreshActionBarTask(ActionBarNoteListener actionbar) {
        this.actionbar = actionbar;
    }
	
	@Override
	public final void run()
	{
		actionbar.actionBar.updateHistory();
	}
}
