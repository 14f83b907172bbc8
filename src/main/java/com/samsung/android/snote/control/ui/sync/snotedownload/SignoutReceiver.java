/*
 * Checks the intent's action itself, so it acts only on the sign-out completed action, whatever it
 * was registered for.
 */
package com.samsung.android.snote.control.ui.sync.snotedownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes the import screen when the Samsung account signs out. */
final class SignoutReceiver extends BroadcastReceiver {
    final ImportSCloudListActivity activity;

    SignoutReceiver(ImportSCloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED".equals(intent.getAction())) {
            // A download task, when one is set, is cancelled before the screen finishes.
            if (this.activity.downloadTask != null) {
                this.activity.downloadTask.cancel();
            }
            this.activity.finish();
        }
    }
}
