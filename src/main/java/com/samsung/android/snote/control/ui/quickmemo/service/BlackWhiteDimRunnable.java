package com.samsung.android.snote.control.ui.quickmemo.service;

/**
 * End of the pen-insert exit animation: the memo closes as after any pen insert.
 */
final class BlackWhiteDimRunnable implements Runnable {
    final InstantMemo_Service service;

    BlackWhiteDimRunnable(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.closeAfterPenAttachAnimation();
    }
}
