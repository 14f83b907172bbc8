/*
 * Drops focus from the activity's search view on any touch, without consuming the event.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears search-box focus when the capture area is touched.
 */
final class ClearFocusCallback implements View.OnTouchListener {
    final AMapMapViewActivity activity;

    ClearFocusCallback(AMapMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    final public boolean onTouch(View view, MotionEvent event) {
        if (this.activity.searchView != null) {
            this.activity.searchView.clearFocus();
        }
        // Returning false leaves the touch unhandled, so the touched view still receives and
        // processes it.
        return false;
    }
}
