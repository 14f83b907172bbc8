package com.samsung.android.snote.view.note.actionbar;

/**
 * How much of the note toolbar shows: all of it, its short form, or nothing.
 */
public enum ToolBarState {
	SHOW, SHORT, HIDE
}
