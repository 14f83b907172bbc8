package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An alarm rings: the memo is saved and closes, so the alarm shows.
 */
final class AlarmReceiver extends BroadcastReceiver {
    final InstantMemo_Service service;

    AlarmReceiver(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!service.closingInProgress && !service.destroyed) {
            service.startClosingAnimation(false, service.isEmptyMemo(), false);
        }
    }
}
