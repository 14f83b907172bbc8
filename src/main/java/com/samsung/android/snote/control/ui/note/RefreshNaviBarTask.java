/*
 * Runnable posted by onNaviBarRefresh; when run, it calls updateHistory on the listener's action
 * bar, as the other refresh tasks do.
 */
package com.samsung.android.snote.control.ui.note;

final class RefreshNaviBarTask implements Runnable {
    final ActionBarNoteListener actionbar;

    RefreshNaviBarTask(ActionBarNoteListener actionBar) {
        this.actionbar = actionBar;
    }
	
	@Override
	public final void run()
	{
		actionbar.actionBar.updateHistory();
	}
}
