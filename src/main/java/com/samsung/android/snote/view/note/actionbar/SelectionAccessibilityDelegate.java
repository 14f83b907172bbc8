package com.samsung.android.snote.view.note.actionbar;

/** The extended toolbar's selection mode button, announced as a button. */
final class SelectionAccessibilityDelegate extends ToolbarButtonAccessibilityDelegate {

	SelectionAccessibilityDelegate(ExtToolBarView pToolbarView) {
		super(pToolbarView);
	}
}
