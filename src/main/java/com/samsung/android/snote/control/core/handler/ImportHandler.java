package com.samsung.android.snote.control.core.handler;

import android.os.Handler;
import android.os.Looper;

/** Delivers the import screen's messages (the access token it was given) on the main thread. */
public final class ImportHandler extends Handler {
    public ImportHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
