package com.samsung.android.snote.view.note.actionbar;

/** The toolbar Enum ToolMode. */
public enum ToolMode {
	/**
	 * Toolbar tool modes; DRAW controls whether the drawing previews are shown.
	 */
	NONE, DRAW, TEXT, ERASE, SELECT
}
