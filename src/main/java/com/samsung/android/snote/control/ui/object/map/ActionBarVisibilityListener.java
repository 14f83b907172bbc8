/*
 * Clears keyboard focus from the map activity's search field whenever the action bar menu opens or
 * closes, whatever the visibility flag.
 */
package com.samsung.android.snote.control.ui.object.map;

import android.app.ActionBar;

final class ActionBarVisibilityListener implements ActionBar.OnMenuVisibilityListener {

    final MapViewActivity activity;

    ActionBarVisibilityListener(MapViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onMenuVisibilityChanged(boolean visible) {
        if (activity.searchView != null) {
            activity.searchView.clearFocus();
        }
    }
}
