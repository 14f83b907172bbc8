/*
 * Runnable that calls fullScroll on BgDownloadedActivity's scroll view, jumping to one end of its
 * content rather than stepping.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

final class ScrollDownRunnable implements Runnable {
    final BgDownloadedActivity activity;

    ScrollDownRunnable(BgDownloadedActivity bgDownloadedActivity) {
        this.activity = bgDownloadedActivity;
    }

    @Override
    public final void run() {
        this.activity.scrollView.fullScroll(130);
    }
}
