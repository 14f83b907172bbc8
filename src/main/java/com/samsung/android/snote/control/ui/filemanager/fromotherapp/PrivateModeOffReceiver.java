/*
 * Finishes the select-page activity when private mode turns off while the note it shows is on a
 * private path.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

final class PrivateModeOffReceiver extends BroadcastReceiver {
    final FromOtherAppSelectPageActivity activity;

    PrivateModeOffReceiver(FromOtherAppSelectPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Other actions are ignored. The path check reads the activity's noteName at delivery
        // time, so the decision follows whatever note is open then.
        if ("com.samsung.android.intent.action.PRIVATE_MODE_OFF".equals(intent.getAction())) {
            if (CommonUtils.isPrivatePath(this.activity.context, this.activity.noteName)) {
                Logger.log("SelectPageActivity", "Note : " + this.activity.noteName + " mode : false");
                this.activity.finish();
            }
        }
    }
}
