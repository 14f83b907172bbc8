package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.snote.library.log.Logger;

/**
 * Touch listener for the grids that ignores touches while a pinch is in progress.
 */
final class DownloadedGridTouchListener implements View.OnTouchListener {
    final BgDownloadedActivity activity;

    DownloadedGridTouchListener(BgDownloadedActivity bgDownloadedActivity) {
        this.activity = bgDownloadedActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Logger.debug(BgDownloadedActivity.logTag, "mGridTouchListener-onTouch");
        this.activity.scaleDetector.onTouchEvent(event);
        // Returning true while a pinch is in progress consumes the event, so the grid does not
        // scroll or select during a pinch.
        return this.activity.scaleDetector.isInProgress();
    }
}
