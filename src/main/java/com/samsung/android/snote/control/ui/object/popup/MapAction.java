/*
 * Fills the owner's context menu with the property, open-map and edit items unconditionally, then
 * reapplies it to chartTypeHolder when set and stores the listener on pen.
 */
package com.samsung.android.snote.control.ui.object.popup;

import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;

final class MapAction implements SegmentListener {
	final InsertObjectPopup owner;

	MapAction(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSegmentSelected(ListResultListener menuListener) {
		owner.addPropertyItem();
		owner.addOpenMapItem();
		owner.addEditItems();
		if (owner.chartTypeHolder != null) {
			owner.pen.applyContextMenu((SpenControlBase) owner.chartTypeHolder);
		}
		owner.pen.menuListener = menuListener;
	}
}
