package com.samsung.android.snote.control.ui.filemanager;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.snote.control.ui.util.DeviceExtras;

/**
 * Shows a quick menu item's name, or the close button's, in the pen's hover popup while the pen hovers over it.
 */
final class FabHoverListener implements View.OnHoverListener {
	final MainHomeFabOpenActivity activity;

	FabHoverListener(MainHomeFabOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onHover(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER && view.getContentDescription() != null) {
			// The hover popup exists on the maker's pen devices only.
			Object hoverPopupWindow = DeviceExtras.call(view, "getHoverPopupWindow", new Class<?>[0]);
			if (hoverPopupWindow != null) {
				DeviceExtras.call(hoverPopupWindow, "setContent", new Class<?>[] { CharSequence.class }, view.getContentDescription());
			}
		}
		// The view's own hover handling still runs.
		return false;
	}
}
