/*
 * Receives broadcast results of account validation for the sync settings screen. Each broadcast
 * first closes the account progress dialog if it is showing, then, when the sync manager exists,
 * hands a verify result back to it to continue the pending process.
 */
package com.samsung.android.snote.control.ui.settings.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.core.sync.SyncAccountHelper;

final class SyncResultReceiver extends BroadcastReceiver {

    final SettingSyncAccountActivity activity;

    SyncResultReceiver(SettingSyncAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if(activity.mSamsungAccountProgressDialog != null && activity.mSamsungAccountProgressDialog.isShowing()) {
            activity.mSamsungAccountProgressDialog.dismiss();
        }

        // Without a sync manager the intent is not parsed and nothing resumes.
        if (activity.syncManager != null) {
            switch (SyncAccountHelper.parseValidationResponse(intent)) {
                case REQUEST_VERIFY:
                    activity.syncManager.resumeRequiredProcess(intent);
                default:
                    break;
            }
        }
    }
}
