package com.samsung.android.snote.control.ui.quickmemo.service;

/**
 * End of the exit animation of a memo closed without saving: the memo window closes.
 */
final class ActionMemoExitRunnable implements Runnable {
    final InstantMemo_Service service;

    ActionMemoExitRunnable(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.closingInProgress = false;
        if (!service.destroyed) {
            service.doClose();
        }
    }
}
