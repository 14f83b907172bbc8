package com.samsung.android.snote.control.ui.object.popup;

import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;

/**
 * Crop menu: cancel and done items, then the image menu is reapplied.
 */
final class ShapeAction implements SegmentListener {
	final InsertObjectPopup owner;

	ShapeAction(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSegmentSelected(ListResultListener menuListener) {
		owner.addCancelItem();
		owner.addDoneItem();
		if (owner.imageDialogHolder != null) {
			owner.pen.applyContextMenu(owner.imageDialogHolder);
		}
		owner.pen.menuListener = menuListener;
	}
}
