/*
 * Closes the page-selection activity when a lock-info update broadcast names the note it shows;
 * the SnbFileName extra must equal the activity's noteName exactly. A null intent, any other
 * action, a missing extra or a different name is ignored.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LockInfoReceiver extends BroadcastReceiver {
    final FromOtherAppSelectPageActivity activity;

    LockInfoReceiver(FromOtherAppSelectPageActivity fromotherappselectpageactivity) {
        activity = fromotherappselectpageactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String fileName;
        if (intent != null && "android.intent.action.SNOTE_UPDATE_LOCK_INFO".equals(intent
                .getAction())) {
            fileName = intent.getStringExtra("SnbFileName");
            if (fileName != null && fileName.equals(activity.noteName)) {
                activity.finish();
            }
        }
    }
}
