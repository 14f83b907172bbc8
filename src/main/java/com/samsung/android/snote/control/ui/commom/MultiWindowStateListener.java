/*
 * Redraws the activity's tag views whenever the multi-window mode, zone or window size changes, so
 * the tag layout is rebuilt for the new window.
 */
package com.samsung.android.snote.control.ui.commom;

import android.graphics.Rect;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;

final class MultiWindowStateListener implements SMultiWindowActivity.StateChangeListener {

	private final AddTagActivity activity;


	MultiWindowStateListener(AddTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModeChanged(final boolean isMultiWindow) {
		activity.refreshTagViews();
	}

	@Override
	public final void onZoneChanged(final int isZoneChanged) {
		activity.refreshTagViews();
	}

	@Override
	public final void onSizeChanged(final Rect newRect) {
		activity.refreshTagViews();
	}

}
