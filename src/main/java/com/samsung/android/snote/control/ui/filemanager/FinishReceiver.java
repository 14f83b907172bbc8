/*
 * Broadcast receiver that finishes its activity on every broadcast it receives without inspecting
 * the intent, so which actions close the activity depends only on how the receiver is registered.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver {
    final MainHomeActivity activity;

    FinishReceiver(MainHomeActivity mainHomeActivity) {
        this.activity = mainHomeActivity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
