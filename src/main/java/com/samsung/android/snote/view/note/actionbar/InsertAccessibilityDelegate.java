package com.samsung.android.snote.view.note.actionbar;

/** The extended toolbar's insert button, announced as a button. */
final class InsertAccessibilityDelegate extends ToolbarButtonAccessibilityDelegate {

	InsertAccessibilityDelegate(ExtToolBarView pToolbarView) {
		super(pToolbarView);
	}
}
