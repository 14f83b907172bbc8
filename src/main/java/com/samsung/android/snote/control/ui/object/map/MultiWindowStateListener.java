/*
 * Keeps the map activity's search field width in step with multi-window changes. Entering
 * multi-window mode, and any size or zone change, recompute the width through the activity.
 * Leaving multi-window mode sets a fixed maximum width, using the bended dimension when
 * CommonUtils reports cocktail bar support.
 */
package com.samsung.android.snote.control.ui.object.map;

import android.graphics.Rect;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class MultiWindowStateListener implements SMultiWindowActivity.StateChangeListener {

    final MapViewActivity activity;

    MultiWindowStateListener(MapViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onModeChanged(boolean isMultiWindowMode) {
        if (isMultiWindowMode) {
            activity.updateSearchViewWidth();
        } else {
            if (!CommonUtils.isCocktailBarSupported()) {
                activity.searchView.setMaxWidth(activity.getResources().getDimensionPixelSize(R.dimen.insert_object_maps_searchview_width));
            } else {
                activity.searchView.setMaxWidth(activity.getResources().getDimensionPixelSize(R.dimen.insert_object_maps_searchview_width_bended));
            }
        }
    }

    @Override
    public final void onSizeChanged(Rect sizeRect) {
        activity.updateSearchViewWidth();
    }

    @Override
    public final void onZoneChanged(int zoneType) {
        activity.updateSearchViewWidth();
    }
}
