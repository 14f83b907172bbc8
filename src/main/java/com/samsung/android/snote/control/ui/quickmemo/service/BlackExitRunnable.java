package com.samsung.android.snote.control.ui.quickmemo.service;

/**
 * End of the exit animation of a memo closed from its buttons: the memo window closes.
 */
final class BlackExitRunnable implements Runnable {
    final InstantMemo_Service service;
    final boolean saved;

    BlackExitRunnable(InstantMemo_Service service, boolean saved) {
        this.service = service;
        this.saved = saved;
    }

    @Override
    public void run() {
        service.closingInProgress = false;
        if (!service.destroyed) {
            service.doClose();
        }
    }
}
