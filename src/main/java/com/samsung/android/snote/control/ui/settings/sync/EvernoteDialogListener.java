/*
 * Reacts to the Evernote dialog by asking the sync manager for Evernote's state and acting on it:
 * open the download page, ask for sign-in, or leave the screen.
 */
package com.samsung.android.snote.control.ui.settings.sync;

import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.library.analytics.Analytics;

final class EvernoteDialogListener implements EventCallback {
    final SettingSyncAccountActivity activity;

    EvernoteDialogListener(SettingSyncAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object... result) {
        switch (activity.syncManager.checkEvernoteStatus()) {
            case REQUEST_DOWNLOAD_AND_INSTALL:
                activity.syncManager.openEvernoteDownload();
                break;
            case REQUEST_SIGN_IN:
                activity.syncManager.requestEvernoteLogin();
                break;
            // Logs an analytics event, then falls through to default so the screen closes as well.
            case REQUEST_DO_NEXT:
                Analytics.logEvent(activity.mContext, "SA01");
            default:
                activity.onBackPressed();
                break;
        }
    }
}
