/*
 * Multi-window listener that calls updateMenuItems on mode, zone and size changes alike and
 * ignores the new values passed in, so the activity's menu is refreshed whenever the window layout
 * changes.
 */
package com.samsung.android.snote.control.ui.commom;

import android.graphics.Rect;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;

final class MultiWindowStateListener2 implements SMultiWindowActivity.StateChangeListener {
	
	MultiWindowStateListener2(AMapAddTagActivity activity) {
		this.activity = activity;
	}

	public final void onModeChanged(boolean state) {
		activity.updateMenuItems();
	}

	public final void onZoneChanged(int zone) {
		activity.updateMenuItems();
	}

	@Override
    public final void onSizeChanged(Rect r) {
        activity.updateMenuItems();
    }

	private final AMapAddTagActivity activity;
}
