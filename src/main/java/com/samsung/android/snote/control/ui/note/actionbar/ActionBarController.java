package com.samsung.android.snote.control.ui.note.actionbar;

/**
 * Common control surface for action bars with show, hide and animation state.
 */
public abstract interface ActionBarController {

	abstract void show();
	abstract void hide();
	abstract boolean isShown();
	abstract boolean isHidden();
	abstract void pauseAnimation();
	abstract void resumeAnimation();
	abstract boolean isAnimating();
	abstract void reset();
	boolean isEnabledState();
}
