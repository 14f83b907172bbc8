/*
 * Fills the owner's context menu for a chart: the property item, an edit-chart item only when the
 * chart builder package is installed, then the edit items, and reapplies the menu to the image
 * holder if one exists.
 */
package com.samsung.android.snote.control.ui.object.popup;

import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;
import com.samsung.android.snote.library.appinfo.PackageUtils;

final class ChartAction implements SegmentListener {
	final InsertObjectPopup owner;

	ChartAction(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSegmentSelected(ListResultListener menuListener) {
		owner.addPropertyItem();
		if (PackageUtils.isChartBuilderInstalled(owner.activity)) {
			owner.addEditChartItem();
		}
		owner.addEditItems();
		if (owner.imageDialogHolder != null) {
			owner.pen.applyContextMenu(owner.imageDialogHolder);
		}
		owner.pen.menuListener = menuListener;
	}
}
