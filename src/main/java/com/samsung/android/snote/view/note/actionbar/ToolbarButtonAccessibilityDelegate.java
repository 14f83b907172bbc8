package com.samsung.android.snote.view.note.actionbar;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

/**
 * Screen readers announce the extended toolbar's buttons (draw, eraser, text, undo, redo, insert,
 * selection, type and sub-mode), which are layouts holding images, as
 * buttons.
 */
class ToolbarButtonAccessibilityDelegate extends View.AccessibilityDelegate {

	final ExtToolBarView toolBarView;

	ToolbarButtonAccessibilityDelegate(ExtToolBarView pToolbarView) {
		this.toolBarView = pToolbarView;
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName(Button.class.getName());
	}
}
