package com.samsung.android.snote.control.ui.filemanager;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the quick menu's backdrop folds the menu in, which then closes the screen.
 */
final class FabTouchListener implements View.OnTouchListener {
	final MainHomeFabOpenActivity activity;

	FabTouchListener(MainHomeFabOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && this.activity.expanded) {
			MainHomeFabOpenActivity.toggleFabMenu(this.activity);
		}
		return true;
	}
}
