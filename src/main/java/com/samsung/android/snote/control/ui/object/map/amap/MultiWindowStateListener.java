/*
 * Keeps the search view's maximum width in step with multi-window state changes.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import android.graphics.Rect;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class MultiWindowStateListener implements SMultiWindowActivity.StateChangeListener {
    final AMapMapViewActivity activity;

    MultiWindowStateListener(AMapMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onModeChanged(boolean isMultiWindow) {
        // Entering multi-window mode, and any size or zone change, defer to updateSearchViewWidth.
        // Leaving multi-window mode sets a fixed width from resources.
        if (isMultiWindow) {
            this.activity.updateSearchViewWidth();
        } else if (!CommonUtils.isCocktailBarSupported()) {
            this.activity.searchView.setMaxWidth(this.activity.getResources().getDimensionPixelSize(R.dimen.insert_object_maps_searchview_width));
        } else {
            this.activity.searchView.setMaxWidth(this.activity.getResources().getDimensionPixelSize(R.dimen.insert_object_maps_searchview_width_bended));
        }
    }

    @Override
    final public void onSizeChanged(Rect rect) {
        this.activity.updateSearchViewWidth();
    }

    @Override
    final public void onZoneChanged(int zone) {
        this.activity.updateSearchViewWidth();
    }
}
