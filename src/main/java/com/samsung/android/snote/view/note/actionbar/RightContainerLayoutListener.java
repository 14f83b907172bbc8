package com.samsung.android.snote.view.note.actionbar;

import android.view.ViewTreeObserver;

import com.samsung.android.snote.R;

/**
 * Right container layouts: the slide of the left half depends on its width, so the slides are
 * built again (not while one runs); the sub-mode buttons it keeps have the toolbar's button width.
 */
final class RightContainerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ExtToolBarView toolBarView;

	RightContainerLayoutListener(ExtToolBarView pToolbarView) {
		this.toolBarView = pToolbarView;
	}

	@Override
	public final void onGlobalLayout() {
		toolBarView.modeOffset = toolBarView.getResources().getDimensionPixelSize(R.dimen.tool_bar_ext_btn_width);
		toolBarView.toolbarReady = true;
		if (!toolBarView.animationRunning) {
			toolBarView.updateSlideAnimations();
		}
	}
}
