package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A payment is started: the memo is saved and closes, so the payment shows.
 */
final class PayReceiver extends BroadcastReceiver {
    final InstantMemo_Service service;

    PayReceiver(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!service.closingInProgress && !service.destroyed) {
            service.startClosingAnimation(false, service.isEmptyMemo(), false);
        }
    }
}
