/*
 * Hides ShapeClipartActivity's air button whenever the multi-window zone, window size or mini mode
 * changes; the new values themselves are ignored.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.graphics.Rect;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;

final class MultiWindowStateListener implements SMultiWindowActivity.StateChangeListener {
	final ShapeClipartActivity activity;

	MultiWindowStateListener(ShapeClipartActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public final void onZoneChanged(int zone) {
		this.activity.hideAirbutton();
	}

	@Override
	public final void onSizeChanged(Rect rect) {
		this.activity.hideAirbutton();
	}

	@Override
	public final void onModeChanged(boolean minimode) {
		this.activity.hideAirbutton();
	}
}
