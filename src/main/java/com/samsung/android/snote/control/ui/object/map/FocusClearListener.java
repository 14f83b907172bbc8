/*
 * Implements the view-layer focus-clear callback by removing focus from the map activity's search
 * field, if that field exists.
 */
package com.samsung.android.snote.control.ui.object.map;

final class FocusClearListener implements com.samsung.android.snote.view.object.map.FocusClearListener {

    final MapViewActivity activity;

    FocusClearListener(MapViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClearFocus() {
        if (activity.searchView != null) {
            activity.searchView.clearFocus();
        }
    }
}
