/*
 * Drops the search view's focus whenever the action bar menu's visibility changes in either
 * direction. A null search view is skipped.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import android.app.ActionBar;

final class MenuVisibilityListener implements ActionBar.OnMenuVisibilityListener {
    final AMapMapViewActivity activity;

    MenuVisibilityListener(AMapMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onMenuVisibilityChanged(boolean isVisible) {
        if (this.activity.searchView != null) {
            this.activity.searchView.clearFocus();
        }
    }
}
