package com.samsung.android.snote.view.note.actionbar;

import android.view.ViewTreeObserver;

/**
 * Save button layouts: its width is known only now, so the short toolbar's indicator anchors,
 * which are counted from it, are worked out again.
 */
final class DragListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ExtToolBarView toolBarView;

	DragListener(ExtToolBarView pToolbarView) {
		this.toolBarView = pToolbarView;
	}

	@Override
	public final void onGlobalLayout() {
		toolBarView.computeIndicatorOffsets();
	}
}
