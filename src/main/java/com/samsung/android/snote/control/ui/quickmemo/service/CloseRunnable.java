package com.samsung.android.snote.control.ui.quickmemo.service;

/**
 * The delayed end of doClose: stops the service, or restarts the memo for a new pen detach.
 */
final class CloseRunnable implements Runnable {
    final InstantMemo_Service service;

    CloseRunnable(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.doStopSelf();
    }
}
