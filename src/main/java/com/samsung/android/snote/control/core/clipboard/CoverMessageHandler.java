/*
 * Turns messages into events on an ObjectManager that is held only weakly, so a message that
 * arrives after the host has been collected is dropped. If arg1 is 0 it dispatches event 512 with
 * value 0. If arg1 is 1 it dispatches event 256 with arg2 as the value. Any other arg1 does
 * nothing.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class CoverMessageHandler extends Handler {
    private final WeakReference<ObjectManager> hostRef;
    
    public CoverMessageHandler(ObjectManager objectManager) {
        // The main looper makes handleMessage run on the UI thread, whichever thread created this
        // handler or posts to it.
        super(Looper.getMainLooper());
        this.hostRef = new WeakReference<ObjectManager>(objectManager);
    }
    
    @Override
    public final void handleMessage(Message paramMessage) {
        ObjectManager host = this.hostRef.get();
        if (host != null) {
            super.handleMessage(paramMessage);
            if (paramMessage.arg1 == 0) {
                host.dispatchEvent(512, 0);
            } else {
                if (paramMessage.arg1 == 1) {
                    int coverStateId = paramMessage.arg2;
                    host.dispatchEvent(256, coverStateId);
                }
            }
        }
    }
}
