/*
 * When the pen goes back in, this receiver starts the closing animation with penInserted true. It
 * passes whether the memo is empty and asks for no sleep.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The pen went back in: the memo is saved and closes.
 */
final class PenInsertReceiver extends BroadcastReceiver {
    final InstantMemo_Service service;

    PenInsertReceiver(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing happens while a close is already running or after the service is destroyed.
        if (!service.closingInProgress && !service.destroyed) {
            service.startClosingAnimation(true, service.isEmptyMemo(), false);
        }
    }
}
