package com.samsung.android.snote.view.note.actionbar;

/** The Enum ActionBarViewMode. */
public enum ActionBarViewMode {
	/**
	 * Action bar mode; EDIT is the only mode in which the edit controls are shown.
	 */
	NONE, VIEW, EDIT
}
