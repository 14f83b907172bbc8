/*
 * Receives note change callbacks and moves each refresh onto the UI thread with runOnUiThread,
 * which runs the task at once when already on that thread and otherwise posts it. All three tasks
 * end up calling updateHistory on the action bar.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.note.NoteChangeListener;

final class ActionBarNoteListener implements NoteChangeListener {
    final NoteActionBar actionBar;

    ActionBarNoteListener(NoteActionBar actionBar) {
        this.actionBar = actionBar;
    }
	
	@Override
	public final void onActionBarRefresh()
	{
		this.actionBar.getActivity().runOnUiThread(new RefreshActionBarTask(this));
	}

	@Override
	public final void onToolBarRefresh()
	{
		this.actionBar.getActivity().runOnUiThread(new RefreshToolBarTask(this));
	}

	@Override
	public final void onNaviBarRefresh()
	{
		this.actionBar.getActivity().runOnUiThread(new RefreshNaviBarTask(this));
	}
}
