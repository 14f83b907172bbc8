/*
 * Fills the owner's context menu with the property item, then a take-picture item only when some
 * activity can resolve the image-capture intent, then the edit items, and reapplies the menu to
 * the template holder when one exists.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.provider.MediaStore;

import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;

final class CameraAction implements SegmentListener {
	final InsertObjectPopup owner;

	CameraAction(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSegmentSelected(ListResultListener menuListener) {
		owner.addPropertyItem();
		// 카메라
		if (ImageUtil.isIntentResolvable(owner.activity, MediaStore.ACTION_IMAGE_CAPTURE, null,
				null)) {
			owner.addTakePictureItem();
		}
		owner.addEditItems();
		if (owner.templateDialogHolder != null) {
			owner.pen.applyContextMenu((SpenControlBase) owner.templateDialogHolder);
		}
		// The listener is stored whether or not a template holder exists, so it is always replaced
		// on selection.
		owner.pen.menuListener = menuListener;
	}
}
