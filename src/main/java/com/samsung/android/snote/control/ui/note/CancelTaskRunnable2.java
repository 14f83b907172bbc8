/*
 * Runnable that cancels the shortcut activity's load task and allows its worker thread to be
 * interrupted.
 */
package com.samsung.android.snote.control.ui.note;

final class CancelTaskRunnable2 implements Runnable {
    final FromOtherAppShortcutActivity activity;

    CancelTaskRunnable2(FromOtherAppShortcutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.loadTask.cancel(true);
    }
}
