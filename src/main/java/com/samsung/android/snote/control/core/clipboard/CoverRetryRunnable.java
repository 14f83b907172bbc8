/*
 * When run, calls the completion listener of the task's host; InsertObjectTask posts it 200 ms
 * after it finishes.
 */
package com.samsung.android.snote.control.core.clipboard;

final class CoverRetryRunnable implements Runnable {
    final InsertObjectTask task;
    CoverRetryRunnable(InsertObjectTask insertObjectTask) {
        this.task = insertObjectTask;
    }
    @Override
    public final void run() {
        this.task.host.completeListener.onComplete();
    }
}
