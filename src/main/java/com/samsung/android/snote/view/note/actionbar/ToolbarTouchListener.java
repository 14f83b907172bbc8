package com.samsung.android.snote.view.note.actionbar;

import android.view.MotionEvent;
import android.view.View;

/**
 * Undo, redo and finger buttons of the side toolbar: a touch on them closes the open setting
 * popups first, and the click itself still goes through.
 */
final class ToolbarTouchListener implements View.OnTouchListener {
	private final NoteToolbar toolbar;

	ToolbarTouchListener(NoteToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && toolbar.toolbarListener != null) {
			toolbar.toolbarListener.hideSettingPopups();
		}
		return false;
	}
}
