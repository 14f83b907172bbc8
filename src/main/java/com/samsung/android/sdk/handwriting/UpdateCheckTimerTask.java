package com.samsung.android.sdk.handwriting;

import android.os.AsyncTask;

import java.util.TimerTask;

/**
 * Ends an update check that has not finished within the manager's time limit; the cancelled task
 * then reports RESULT_ERROR_TIMEOUT.
 */
class UpdateCheckTimerTask extends TimerTask {
    private final UpdateCheckManager manager;

    UpdateCheckTimerTask(UpdateCheckManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.mSubTask != null && manager.mSubTask.getStatus() != AsyncTask.Status.FINISHED) {
            manager.mSubTask.cancel(true);
        }
    }
}
