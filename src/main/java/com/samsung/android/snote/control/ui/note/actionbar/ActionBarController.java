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

	// The navigation bar's buttons, as the note action bar's menu listener answers them.
	void onVoiceMemoClick();
	void onPagePreviewClick();
	boolean onPrevPage();
	boolean onNextPage();
	void onReplayClick();
	void onAddTagClick();
	boolean hasTags();
	void onZoomPadClick();
	boolean isNoteModified();
}
