package com.samsung.android.snote.control.ui.object.popup;

import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;

/**
 * Applies the stroke, then reapplies the text menu if a stroke control exists.
 */
final class StrokeAction implements SegmentListener {
	final InsertObjectPopup owner;

	StrokeAction(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSegmentSelected(ListResultListener menuListener) {
		owner.addPasteItem();
		if (owner.menuControl != null) {
			owner.pen.applyContextMenu(owner.menuControl);
		}
		owner.pen.menuListener = menuListener;
	}
}
