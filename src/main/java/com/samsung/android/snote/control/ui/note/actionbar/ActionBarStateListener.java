package com.samsung.android.snote.control.ui.note.actionbar;

/**
 * Reports and records whether the preset bar is shown.
 */
public abstract interface ActionBarStateListener {
	
    abstract void setShown(boolean b);
	abstract boolean isShown();
}
