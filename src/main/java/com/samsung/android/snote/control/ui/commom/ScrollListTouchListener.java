/*
 * Touch listener that, once three or more items are showing, stops editModePage and its parents
 * from intercepting the current gesture, so the touched view can scroll itself.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.MotionEvent;
import android.view.View;

final class ScrollListTouchListener implements View.OnTouchListener {

	ScrollListTouchListener(AMapAddTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(activity.mShowingCount >= 3)
			activity.editModePage.requestDisallowInterceptTouchEvent(true);
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}

	private final AMapAddTagActivity activity;
}
