package com.samsung.android.snote.control.ui.filemanager.managecategory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On com.samsung.android.snote.REFRESH_FINISH, a mounted storage or a finished media scan, reads the categories again. */
final class CategoryRefreshReceiver extends BroadcastReceiver {
    private final ManageCategoryActivity activity;

    CategoryRefreshReceiver(ManageCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.categoryFragment != null) {
            activity.categoryFragment.refresh();
        }
    }
}
