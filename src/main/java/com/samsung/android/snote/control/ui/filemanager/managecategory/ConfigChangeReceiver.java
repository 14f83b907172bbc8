/*
 * On each broadcast it receives, compares the current locale's string form with the one the
 * activity recorded, and finishes the activity only when the two differ.
 */
package com.samsung.android.snote.control.ui.filemanager.managecategory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes the manage-categories screen once the locale differs from the one it recorded. */
final class ConfigChangeReceiver extends BroadcastReceiver {
    private final ManageCategoryActivity activity;

    ConfigChangeReceiver(ManageCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String current = activity.getResources().getConfiguration().locale.toString();
        // With no recorded locale it never finishes; e.g. "en_US" recorded against "ko_KR" now
        // closes the screen.
        if (activity.locale != null && !activity.locale.equals(current)) {
            activity.finish();
        }
    }
}
