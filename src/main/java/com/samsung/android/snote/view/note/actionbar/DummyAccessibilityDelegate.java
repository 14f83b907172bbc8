package com.samsung.android.snote.view.note.actionbar;

/** The extended toolbar's sub-mode (eraser or selection) button, announced as a button. */
final class DummyAccessibilityDelegate extends ToolbarButtonAccessibilityDelegate {

	DummyAccessibilityDelegate(ExtToolBarView pToolbarView) {
		super(pToolbarView);
	}
}
