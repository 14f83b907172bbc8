/*
 * Runs as the SyncDeleteTask callback after the switch to SCloud and routes on the pending sync
 * request: show a dialog from the activity, add an account, open the SCloud sync settings, or
 * close the screen.
 */
package com.samsung.android.snote.control.ui.settings.sync;

import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.model.provider.SyncType;

final class SCloudResultListener implements EventCallback {
    final SettingSyncAccountActivity activity;

    SCloudResultListener(SettingSyncAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object... result) {
        switch (activity.syncManager.checkSyncRequest()) {
            case REQUEST_VERIFY:
                activity.getDialogInstance( 1).show();
                break;
            case REQUEST_SIGN_IN:
                activity.syncManager.requestAddSamsungAccount();
                break;
            // Only this listener handles the sync-settings request; the dialog listener sends it
            // to default, which closes the screen.
            case REQUEST_SHOW_SYNC_SETTING:
                activity.syncManager.openAccountSyncSettings(SyncType.SYNC_TYPE_SCLOUD);
                break;
            case REQUEST_DO_NEXT:
                Analytics.logEvent(activity.mContext, "SA00");
            default:
                activity.onBackPressed();
                break;
        }
    }
}
