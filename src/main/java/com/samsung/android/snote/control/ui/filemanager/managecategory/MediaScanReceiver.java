package com.samsung.android.snote.control.ui.filemanager.managecategory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** When storage is mounted or a media scan ends, reads the categories again. */
final class MediaScanReceiver extends BroadcastReceiver {
    private final ManageCategoryActivity activity;

    MediaScanReceiver(ManageCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.categoryFragment != null) {
            activity.categoryFragment.refresh();
        }
    }
}
