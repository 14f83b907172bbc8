package com.samsung.android.snote.control.ui.quickmemo.service;

/** Reports a finished save, so that the memo lists are refreshed. */
final class RefreshRunnable implements Runnable {
    final QuickMemo_Service service;

    RefreshRunnable(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.notifyMemoSaved();
    }
}
