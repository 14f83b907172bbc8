package com.samsung.android.snote.control.ui.quickmemo.service;

/** Saves the memo on the worker thread started by startWorkerThread. */
final class WorkerRunnable implements Runnable {
    final QuickMemo_Service service;

    WorkerRunnable(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.saveTask.run();
    }
}
