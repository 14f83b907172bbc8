/*
 * Fills the owner's context menu with the property item, then a take-picture item and an images
 * item, each only when an activity can resolve its intent, then the edit items, and reapplies the
 * menu to the template holder.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.Intent;
import android.provider.MediaStore;

import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;

final class ImageSourceAction implements SegmentListener {
	final InsertObjectPopup owner;

	ImageSourceAction(final InsertObjectPopup owner) {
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
		// 갤러리
		if (ImageUtil.isIntentResolvable(
				owner.activity, Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*")) {
			owner.addImagesItem();
		}
		owner.addEditItems();
		if (owner.templateDialogHolder != null) {
			owner.pen.applyContextMenu((SpenControlBase) owner.templateDialogHolder);
		}
		owner.pen.menuListener = menuListener;
	}
}
