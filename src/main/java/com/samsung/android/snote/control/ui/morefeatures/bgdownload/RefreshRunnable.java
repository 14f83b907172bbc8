/*
 * Runnable that runs BgDownloadActivity.refreshGroups for its activity when executed.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

final class RefreshRunnable implements Runnable {
    final BgDownloadActivity activity;

    RefreshRunnable(BgDownloadActivity bgDownloadActivity) {
        this.activity = bgDownloadActivity;
    }

    @Override
    public final void run() {
        BgDownloadActivity.refreshGroups(this.activity);
    }
}
