/*
 * Fills the owner's context menu for a location object: the property item, then an open-map item
 * only when the geo extra is set and its parsed URI can be viewed by some activity, then the edit
 * items. The menu is then reapplied to the image holder.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.Intent;
import android.net.Uri;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;

final class LocationAction implements SegmentListener {
	final InsertObjectPopup owner;

	LocationAction(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSegmentSelected(ListResultListener menuListener) {
		owner.addPropertyItem();
		final String value = owner.objectManager.getExtraString("geo");
		if (value != null) {
			final Uri uri = Uri.parse(value);
			if (ImageUtil.isIntentResolvable(
					owner.activity, Intent.ACTION_VIEW, uri, null)) {
				owner.addOpenMapItem();
			}
		}
		owner.addEditItems();
		if (owner.imageDialogHolder != null) {
			owner.pen.applyContextMenu(owner.imageDialogHolder);
		}
		owner.pen.menuListener = menuListener;
	}
}
