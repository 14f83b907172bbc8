/*
 * UI-thread step that shows the soft keyboard for the stored view, skipping the request when the
 * context or the view is null.
 */
package com.samsung.android.snote.control.ui.dialog;

final class ShowSoftInputTask implements Runnable {

    ShowSoftInputTask(ShowSoftInputRunnable showRunnable) {
        this.showTask = showRunnable;
    }

    @Override
    public void run() {
        if (this.showTask.editPage.context != null && this.showTask.inputView != null) {
            this.showTask.editPage.inputMethodManager.showSoftInput(this.showTask.inputView, 0);
        }
    }

    final ShowSoftInputRunnable showTask;
}
