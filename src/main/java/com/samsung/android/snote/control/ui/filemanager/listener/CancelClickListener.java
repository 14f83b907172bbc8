/*
 * Dialog button handler that cancels its DeleteTask with interruption allowed; the task's loops
 * stop at their next isCancelled check.
 */
package com.samsung.android.snote.control.ui.filemanager.listener;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final DeleteTask task;

    CancelClickListener(DeleteTask deleteTask) {
        this.task = deleteTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.task.cancel(true);
    }
}
