/*
 * Runnable that calls notifyDataSetChanged on BgDownloadActivity's adapter, prompting its grid to
 * redraw when run.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

final class AdapterRefreshRunnable implements Runnable {
    final BgDownloadActivity activity;

    AdapterRefreshRunnable(BgDownloadActivity bgDownloadActivity) {
        this.activity = bgDownloadActivity;
    }

    @Override
    public final void run() {
        this.activity.adapter.notifyDataSetChanged();
    }
}
