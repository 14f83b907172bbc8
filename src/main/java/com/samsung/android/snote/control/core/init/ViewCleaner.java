package com.samsung.android.snote.control.core.init;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Drops what a view tree holds when a screen lets it go: backgrounds, images and, for groups that
 * are not adapter views, their children.
 */
public final class ViewCleaner {

	private ViewCleaner() {
	}

	/**
	 * @param view
	 *            root of the tree; null does nothing
	 * @param removeSelf
	 *            also take the root out of its parent
	 */
	public static void clean(View view, boolean removeSelf) {
		if (view == null) {
			return;
		}
		view.setBackground(null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				clean(group.getChildAt(i), false);
			}
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
		if (removeSelf && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
