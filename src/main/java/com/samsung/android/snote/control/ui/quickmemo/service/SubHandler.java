package com.samsung.android.snote.control.ui.quickmemo.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Second main-thread handler of the screen-off memo: message 1 closes the memo, message 2 stops the
 * service.
 */
final class SubHandler extends Handler {
    final InstantMemo_Service service;

    SubHandler(InstantMemo_Service service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            service.doClose();
        } else if (msg.what == 2) {
            service.doStopSelf();
        }
    }
}
