/*
 * Both calls use the application context rather than a screen's, so a registration outlives any
 * activity and unregister must be given the very receiver that was registered.
 */
package com.samsung.android.snote.control.core.messenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.samsung.android.snote.control.SNoteApp;

/**
 * Registers receivers, on the application context, for the actions that MessengerHelper
 * broadcasts, and removes them again.
 */
public final class ActionDispatcher {
    private ActionDispatcher() {
    }

    public static void register(BroadcastReceiver receiver, IntentFilter filter) {
        Context context = SNoteApp.getInstance().getApplicationContext();
        // From API 33 a flag can be given, and RECEIVER_NOT_EXPORTED lets only this app's
        // broadcasts reach the receiver; older releases lack the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregister(BroadcastReceiver receiver) {
        SNoteApp.getInstance().getApplicationContext().unregisterReceiver(receiver);
    }
}
