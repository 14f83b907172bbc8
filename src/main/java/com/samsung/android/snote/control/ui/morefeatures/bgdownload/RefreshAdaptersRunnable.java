/*
 * Runnable that tells both the portrait and landscape adapters their data changed, so both grids
 * redraw together when it runs.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

final class RefreshAdaptersRunnable implements Runnable
{
    final BgDownloadedActivity activity;

    RefreshAdaptersRunnable(BgDownloadedActivity a)
    {
        activity = a;
    }

    public final void run()
    {
        activity.portraitAdapter.notifyDataSetChanged();
        activity.landscapeAdapter.notifyDataSetChanged();
    }
}
