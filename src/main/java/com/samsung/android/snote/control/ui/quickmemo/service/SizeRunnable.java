package com.samsung.android.snote.control.ui.quickmemo.service;

/** Runs off the main thread after the document is set up: lays the window out for opening. */
final class SizeRunnable implements Runnable {
    final QuickMemo_Service service;

    SizeRunnable(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                service.updateWindowLayout(100001);
            }
        });
    }
}
