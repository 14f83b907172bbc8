package com.samsung.android.snote.control.ui.object.popup;

import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;

/**
 * 클리어시
 */
final class ClearAction implements SegmentListener {
	/**
	 * Hyperlink menu: property, hyperlink and edit items, then the image menu is reapplied.
	 */
	final InsertObjectPopup owner;

	ClearAction(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSegmentSelected(ListResultListener menuListener) {
		owner.addPropertyItem();
		owner.addHyperlinkItem();
		owner.addEditItems();
		if (owner.imageDialogHolder != null) {
			owner.pen.applyContextMenu(owner.imageDialogHolder);
		}
		// Stored last so the pen reports back through the listener of the current selection.
		owner.pen.menuListener = menuListener;
	}

}
