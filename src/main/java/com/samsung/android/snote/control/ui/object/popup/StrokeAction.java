package com.samsung.android.snote.control.ui.object.popup;

import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;

/**
 * Paste menu: the paste item, then the menu control's menu is reapplied if one exists.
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
