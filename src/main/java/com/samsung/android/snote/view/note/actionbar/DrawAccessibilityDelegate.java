package com.samsung.android.snote.view.note.actionbar;

/** The extended toolbar's draw mode button, announced as a button. */
final class DrawAccessibilityDelegate extends ToolbarButtonAccessibilityDelegate {

	DrawAccessibilityDelegate(ExtToolBarView pToolbarView) {
		super(pToolbarView);
	}
}
