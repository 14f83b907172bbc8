/*
 * Logs each touch on a BgDownloadActivity grid and feeds it to the activity's scaleDetector, so
 * pinch gestures are tracked.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.snote.library.log.Logger;

final class ActivityGridTouchListener implements View.OnTouchListener {
    final BgDownloadActivity activity;

    ActivityGridTouchListener(BgDownloadActivity bgDownloadActivity) {
        this.activity = bgDownloadActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Logger.debug(BgDownloadActivity.TAG, "mGridTouchListener-onTouch");
        this.activity.scaleDetector.onTouchEvent(event);
        // Returning false leaves the event to the grid's own scrolling and click handling.
        return false;
    }
}
