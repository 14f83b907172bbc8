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
		owner.applyStroke();
		if (owner.strokeHolder != null) {
			owner.pen.applyTextMenu(owner.strokeHolder);
		}
		owner.pen.menuListener = menuListener;
	}
}
