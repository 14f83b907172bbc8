package com.samsung.android.snote.view.note.actionbar;

/** The extended toolbar's sub-mode (pen or text) button, announced as a button. */
final class TypeAccessibilityDelegate extends ToolbarButtonAccessibilityDelegate {

	TypeAccessibilityDelegate(ExtToolBarView pToolbarView) {
		super(pToolbarView);
	}
}
