/*
 * Handler that runs one fixed Runnable whenever a message arrives, ignoring the message's
 * contents; AutoSaveThread sends empty messages to it.
 */
package com.samsung.android.snote.control.core.note;

import android.os.Handler;
import android.os.Message;

final class AutoSaveHandler extends Handler {
    private final Runnable task;

    public AutoSaveHandler(Runnable runnable) {
        this.task = runnable;
    }

    @Override
    public final void handleMessage(Message message) {
        this.task.run();
    }
}
