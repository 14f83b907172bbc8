package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the screen: the memo dims for night use while the screen is off and turns bright again
 * when it is on.
 */
final class ScreenReceiver extends BroadcastReceiver {
    final InstantMemo_Service service;

    ScreenReceiver(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.samsung.android.snote.SCREEN_ON".equals(intent.getAction())) {
            service.screenOn = true;
            service.animateNightMode(false);
        } else if ("com.samsung.android.snote.SCREEN_OFF".equals(intent.getAction())) {
            service.screenOn = false;
            service.animateNightMode(true);
        }
    }
}
