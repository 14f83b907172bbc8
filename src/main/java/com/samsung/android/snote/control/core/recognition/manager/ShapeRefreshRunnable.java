/*
 * Runnable that asks the task's note to refresh itself when it runs.
 */
package com.samsung.android.snote.control.core.recognition.manager;

final class ShapeRefreshRunnable implements Runnable {
    final RecognitionTask manager;

    ShapeRefreshRunnable(RecognitionTask manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.mNote.refreshNote();
    }
}
