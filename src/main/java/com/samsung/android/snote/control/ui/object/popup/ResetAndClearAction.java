package com.samsung.android.snote.control.ui.object.popup;

import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;

/**
 * Video frame menu: property, retake, play and edit items, then the image menu is reapplied.
 */
final class ResetAndClearAction implements SegmentListener {
	final InsertObjectPopup owner;

	ResetAndClearAction(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSegmentSelected(final ListResultListener menuListener) {
		owner.addPropertyItem();
		owner.addRetakeItem();
		owner.addPlayItem();
		owner.addEditItems();
		if (owner.imageDialogHolder != null) {
			owner.pen.applyContextMenu(owner.imageDialogHolder);
		}
		owner.pen.menuListener = menuListener;
	}
}
