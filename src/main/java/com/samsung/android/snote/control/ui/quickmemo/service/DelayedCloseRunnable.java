package com.samsung.android.snote.control.ui.quickmemo.service;

/** Closes the quick memo window when it is posted as a delayed task. */
final class DelayedCloseRunnable implements Runnable {
    final QuickMemo_Service service;

    DelayedCloseRunnable(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.uiHandler.sendEmptyMessage(1004);
    }
}
