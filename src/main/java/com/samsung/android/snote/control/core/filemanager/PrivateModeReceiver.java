/*
 * Tracks the device's private mode from system broadcasts. When the mode turns on, it only sets
 * the shared flag in CommonUtils. When it turns off, it clears the flag, sends a system-wide close
 * broadcast for services, and sends an in-app REFRESH_FINISH with isSync true through
 * LocalBroadcastManager. Any other action is ignored.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.appinfo.CommonUtils;

public class PrivateModeReceiver extends BroadcastReceiver {
    Intent closeIntent;

    @Override
    public void onReceive (Context context, Intent intent) {
        String pdmAction = intent.getAction();

        // Order: the flag is cleared before the broadcasts, so receivers see private mode as
        // inactive.
        if ("com.samsung.android.intent.action.PRIVATE_MODE_OFF".equals(pdmAction)) {
            CommonUtils.setPrivateModeActive(false);
            closeIntent = new Intent();
            closeIntent.setAction("com.samsung.android.CloseServiceFromPrivateModeOff");
            context.sendBroadcast(closeIntent);

            Intent finishIntent = new Intent();
            finishIntent.putExtra("isSync", true);
            finishIntent.setAction("com.samsung.android.snote.REFRESH_FINISH");
            LocalBroadcastManager.getInstance(SNoteApp.getInstance()).sendBroadcast(finishIntent);
        } else if ("com.samsung.android.intent.action.PRIVATE_MODE_ON".equals(pdmAction)) {
            CommonUtils.setPrivateModeActive(true);
        }

    }

}
