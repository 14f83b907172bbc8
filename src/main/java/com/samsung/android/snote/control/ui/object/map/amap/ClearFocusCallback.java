package com.samsung.android.snote.control.ui.object.map.amap;

import com.samsung.android.snote.view.object.map.FocusClearListener;

/**
 * Clears search-box focus when the map view asks for it.
 */
final class ClearFocusCallback implements FocusClearListener {
    final AMapMapViewActivity activity;

    ClearFocusCallback(AMapMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onFocusClear() {
        if (this.activity.searchView != null) {
            this.activity.searchView.clearFocus();
        }
    }
}
