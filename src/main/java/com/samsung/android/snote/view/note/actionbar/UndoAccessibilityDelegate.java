package com.samsung.android.snote.view.note.actionbar;

/** The extended toolbar's undo button, announced as a button. */
final class UndoAccessibilityDelegate extends ToolbarButtonAccessibilityDelegate {

	UndoAccessibilityDelegate(ExtToolBarView pToolbarView) {
		super(pToolbarView);
	}
}
