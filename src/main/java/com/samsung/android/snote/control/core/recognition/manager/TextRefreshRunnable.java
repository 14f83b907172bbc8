/*
 * Runnable that asks the task's note to refresh itself when it runs.
 */
package com.samsung.android.snote.control.core.recognition.manager;

final class TextRefreshRunnable implements Runnable {
    final RecognitionTask manager;

    TextRefreshRunnable(RecognitionTask manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.mNote.refreshNote();
    }

}
