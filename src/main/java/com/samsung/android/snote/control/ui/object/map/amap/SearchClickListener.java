/*
 * Clears the search view's query text on click without submitting it.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import android.os.SystemClock;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final AMapMapViewActivity activity;

    SearchClickListener(AMapMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onClick(View view) {
        // Ignore clicks repeated within 200 ms
        if (SystemClock.elapsedRealtime() - this.activity.lastClickTime >= 200L) {
            // The time is stamped only on accepted clicks. With lastClickTime at 1000, a click at
            // 1150 is ignored and one at 1250 clears the query.
            this.activity.lastClickTime = SystemClock.elapsedRealtime();
            this.activity.searchView.setQuery("", false);
        }
    }
}
