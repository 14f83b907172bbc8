package com.samsung.android.snote.view.note.actionbar;

/** The extended toolbar's redo button, announced as a button. */
final class RedoAccessibilityDelegate extends ToolbarButtonAccessibilityDelegate {

	RedoAccessibilityDelegate(ExtToolBarView pToolbarView) {
		super(pToolbarView);
	}
}
