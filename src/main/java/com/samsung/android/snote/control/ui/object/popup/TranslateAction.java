/*
 * Fills the owner's context menu for a text box: the property item, then a translate item only
 * when the translator intent resolves and chartTypeHolder holds non-empty text, then the edit
 * items, and reapplies the menu to chartTypeHolder when set.
 */
package com.samsung.android.snote.control.ui.object.popup;

import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;

final class TranslateAction implements SegmentListener {
	final InsertObjectPopup owner;

	TranslateAction(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSegmentSelected(ListResultListener menuListener) {
		owner.addPropertyItem();
		if (ImageUtil.isIntentResolvable(
				owner.activity, "com.sec.android.app.translator.TRANSLATE", null, null)) {
			if (owner.chartTypeHolder != null) {
				String text = owner.chartTypeHolder.getText(false);
				// Both null and empty text suppress the translate item.
				if ((text == null || text.length() == 0) == false) {
					owner.addTranslateItem();
				}
			}
		}
		owner.addEditItems();
		if (owner.chartTypeHolder != null) {
			owner.pen.applyContextMenu((SpenControlBase) owner.chartTypeHolder);
		}
		owner.pen.menuListener = menuListener;
	}
}
