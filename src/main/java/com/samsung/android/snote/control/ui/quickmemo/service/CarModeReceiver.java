/*
 * When car mode starts, this receiver begins the memo's closing animation as a normal close rather
 * than a pen insert. It passes whether the memo is empty, and it never asks for sleep.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Car mode starts: the memo is saved and closes.
 */
final class CarModeReceiver extends BroadcastReceiver {
    final InstantMemo_Service service;

    CarModeReceiver(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast is ignored while a close is already running or after the service is
        // destroyed, so a repeated broadcast cannot start a second close.
        if (!service.closingInProgress && !service.destroyed) {
            service.startClosingAnimation(false, service.isEmptyMemo(), false);
        }
    }
}
