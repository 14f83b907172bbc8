/*
 * Reacts to the SCloud dialog by asking the sync manager what the account needs next: show a
 * dialog held by the activity, add an account, or leave the screen.
 */
package com.samsung.android.snote.control.ui.settings.sync;

import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.library.analytics.Analytics;

final class SCloudDialogListener implements EventCallback {
    final SettingSyncAccountActivity activity;

    SCloudDialogListener(SettingSyncAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object... result) {
        switch (activity.syncManager.checkSyncRequest()) {
            case REQUEST_VERIFY:
                // The dialog is shown only if the activity returns one; a null leaves the screen
                // as it is.
                if (activity.getDialogInstance(1) != null) {
                    activity.getDialogInstance(1).show();
                }
                break;
            case REQUEST_SIGN_IN:
                activity.syncManager.requestAddSamsungAccount();
                break;
            // Logs the event, then falls into default and closes the screen.
            case REQUEST_DO_NEXT:
                Analytics.logEvent(activity.mContext, "SA00");
            default:
                activity.onBackPressed();
                break;
        }
    }

}
