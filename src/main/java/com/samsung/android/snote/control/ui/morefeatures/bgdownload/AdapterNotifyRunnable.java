/*
 * Runnable that calls notifyDataSetChanged on BgDownloadActivity's adapter, so its grid redraws
 * when the runnable runs.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

final class AdapterNotifyRunnable implements Runnable {
    final BgDownloadActivity activity;

    AdapterNotifyRunnable(BgDownloadActivity bgDownloadActivity) {
        this.activity = bgDownloadActivity;
    }

    @Override
    public final void run() {
        this.activity.adapter.notifyDataSetChanged();
    }
}
