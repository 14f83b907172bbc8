package com.samsung.android.snote.control.core.messenger;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.snote.control.SNoteApp;

/**
 * Tells the rest of the app about an event by broadcasting its action from the application
 * context. sendAction broadcasts at once; postAction broadcasts from the main thread's queue.
 */
public final class MessengerHelper {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MessengerHelper() {
    }

    public static void sendAction(String action) {
        sendAction(new Intent(action));
    }

    public static void sendAction(Intent intent) {
        SNoteApp.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    public static void postAction(final String action) {
        mainHandler.post(() -> sendAction(action));
    }
}
