package com.samsung.android.snote.view.note.actionbar;

/** The extended toolbar's text mode button, announced as a button. */
final class TextAccessibilityDelegate extends ToolbarButtonAccessibilityDelegate {

	TextAccessibilityDelegate(ExtToolBarView pToolbarView) {
		super(pToolbarView);
	}
}
