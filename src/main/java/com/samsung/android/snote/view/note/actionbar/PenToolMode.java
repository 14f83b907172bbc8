package com.samsung.android.snote.view.note.actionbar;

/** The Enum PenToolMode. */
public enum PenToolMode {
	/**
	 * Pen tool modes, in the same order as ToolMode.
	 */
	NONE, DRAW, TEXT, ERASE, SELECT
}
