/*
 * Runnable that calls fullScroll on BgDownloadedActivity's scroll view, jumping to one end of its
 * content.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

final class ScrollUpRunnable implements Runnable {
    final BgDownloadedActivity activity;

    ScrollUpRunnable(BgDownloadedActivity bgDownloadedActivity) {
        this.activity = bgDownloadedActivity;
    }

    @Override
    public final void run() {
        this.activity.scrollView.fullScroll(33);
    }
}
