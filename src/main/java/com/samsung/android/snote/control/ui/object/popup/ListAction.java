/*
 * With a template holder and a ListType extra equal to 3 it opens an ImageListDialog at pen's
 * second rect and keeps it in owner.youtubeDialog; otherwise it adds the list and edit items. In
 * both cases the template holder's menu is reapplied and the listener stored.
 */
package com.samsung.android.snote.control.ui.object.popup;

import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;

/**
 * 리스트 생성시
 */
final class ListAction implements SegmentListener {
	final InsertObjectPopup owner;

	ListAction(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSegmentSelected(final ListResultListener menuListener) {
		if (owner.templateDialogHolder != null
				&& owner.objectManager.getExtraInt("ListType") == 3) {
			owner.youtubeDialog = new ImageListDialog(owner.activity, owner.objectManager,
					owner.pen);
			owner.youtubeDialog.showAt(owner.pen.getRect2());
		} else {
			owner.addListItem();
			owner.addEditItems();
		}

		if (owner.templateDialogHolder != null) {
			owner.pen.applyContextMenu((SpenControlBase) owner.templateDialogHolder);
		}
		owner.pen.menuListener = menuListener;
	}
}
