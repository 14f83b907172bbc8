/*
 * Stand-in for the dictation SDK's UI-thread helper (the SDK's core): runs a task on the main looper.
 */
package com.ixnotec.recognizer;

import android.os.Handler;
import android.os.Looper;

public final class UiThread {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThread() {
    }

    public static void post(Runnable task) {
        HANDLER.post(task);
    }
}
