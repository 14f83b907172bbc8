/*
 * Consumes every hover event on the navigation bar view it is attached to by always returning
 * true, so the view's own hover handling does not run.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.view.MotionEvent;
import android.view.View;

final class NavigationBarHoverListener implements View.OnHoverListener {
	final NavigationBarView navBar;

    NavigationBarHoverListener(NavigationBarView navigationBarView) {
		this.navBar = navigationBarView;
	}

	public final boolean onHover(View view, MotionEvent motionEvent) {
		return true;
	}
}
