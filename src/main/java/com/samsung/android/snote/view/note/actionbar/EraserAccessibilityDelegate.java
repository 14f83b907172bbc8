package com.samsung.android.snote.view.note.actionbar;

/** The extended toolbar's eraser mode button, announced as a button. */
final class EraserAccessibilityDelegate extends ToolbarButtonAccessibilityDelegate {

	EraserAccessibilityDelegate(ExtToolBarView pToolbarView) {
		super(pToolbarView);
	}
}
