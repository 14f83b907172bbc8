package com.samsung.android.snote.control.ui.object.popup;

import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;

/**
 * YouTube menu: the play item between the property item and the edit items.
 */
final class CropAction implements SegmentListener {
	final InsertObjectPopup owner;

	CropAction(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSegmentSelected(ListResultListener menuListener) {
		owner.addPropertyItem();
		owner.addPlayYoutubeItem();
		owner.addEditItems();
		if (owner.imageDialogHolder != null) {
			owner.pen.applyContextMenu(owner.imageDialogHolder);
		}
		owner.pen.menuListener = menuListener;
	}
}
