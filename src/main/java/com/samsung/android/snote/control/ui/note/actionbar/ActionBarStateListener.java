package com.samsung.android.snote.control.ui.note.actionbar;

/**
 * Reports and records whether the preset bar is shown.
 */
public abstract interface ActionBarStateListener {
	
    abstract void setShown(boolean b);
	abstract boolean isShown();

	/** The pen preset bar opened (false) or closed (true); the bar shows again once it closes. */
	default void onPresetBarToggled(boolean closed) {
		setShown(closed);
	}
}
