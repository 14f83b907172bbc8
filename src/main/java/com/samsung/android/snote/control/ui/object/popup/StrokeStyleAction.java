/*
 * Fills the owner's context menu for a stroke: the property item, then applyStrokeStyle when the
 * stroke control exists, is not a magic pen, the VO engine is ready and the first selected
 * object's strokeType extra is absent or not 1. The edit items follow, and the menu is reapplied
 * to the stroke control.
 */
package com.samsung.android.snote.control.ui.object.popup;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;
import com.samsung.android.snote.library.appinfo.PackageUtils;

final class StrokeStyleAction implements SegmentListener {
	final InsertObjectPopup owner;

	StrokeStyleAction(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSegmentSelected(ListResultListener menuListener) {
		owner.addPropertyItem();
		if (owner.strokeControl != null && owner.strokeControl.isMagicPen() == false) {
			if (PackageUtils.isVoEngineReady(owner.activity)) {
				// Only the first selected object is checked; selectedObjects must hold at least
				// one entry when this branch runs.
				SpenObjectBase src = owner.objectManager.selectedObjects.get(0);

				if (src != null) {
					if (src.hasExtraDataInt("strokeType") == true) {
						int def = src.getExtraDataInt("strokeType");
						if (def != 1) {
							owner.applyStrokeStyle();
						}
					} else {
						owner.applyStrokeStyle();
					}
				}
			}
		}
		owner.addEditItems();
		if (owner.strokeControl != null) {
			owner.pen.applyContextMenu(owner.strokeControl);
		}
		owner.pen.menuListener = menuListener;
	}
}
