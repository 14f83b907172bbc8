/*
 * Adapts the sync settings screen to SyncHost so sync code can launch activities and get a Context
 * through it. Each launch first checks that some activity resolves the intent and otherwise does
 * nothing, and a launch failure is printed rather than thrown to the caller.
 */
package com.samsung.android.snote.control.ui.settings.sync;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.core.sync.SyncHost;

final class ActivityLauncher implements SyncHost {

    final SettingSyncAccountActivity activity;

    ActivityLauncher(SettingSyncAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        // With no handler the request is dropped, so onActivityResult never fires for this
        // requestCode.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void startActivity(Intent intent) {
    	if (intent.resolveActivity(activity.getPackageManager()) != null) {
            try {
            	activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public final Context getContext() {
        return activity;
    }
}
