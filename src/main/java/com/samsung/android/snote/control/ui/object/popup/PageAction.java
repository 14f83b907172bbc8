/*
 * On action, opens a RatingDialog at pen's second rect, seeded with the currentPage extra parsed
 * as a float, or 0 when the extra is absent, and keeps it in owner.youtubeDialog.
 */
package com.samsung.android.snote.control.ui.object.popup;

import com.samsung.android.snote.control.core.drawing.ui.listener.ActionListener;

final class PageAction implements ActionListener {
	final InsertObjectPopup owner;

	PageAction(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
		float xValue = 0;
		String curPage = owner.objectManager.getExtraString("currentPage");
		if (curPage != null) {
			xValue = Float.parseFloat(curPage);
		} 
		owner.youtubeDialog = new RatingDialog(owner.activity, owner.pen, xValue);
		owner.youtubeDialog.showAt(owner.pen.getRect2());
	}
}
