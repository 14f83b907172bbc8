/*
 * Runnable that, when run, refreshes the note held by the task of the RecognitionRunnable it was
 * built with.
 */
package com.samsung.android.snote.control.core.recognition.manager;

final class ResultRefreshRunnable implements Runnable {
    final  RecognitionRunnable parent;
    
    ResultRefreshRunnable(RecognitionRunnable r) {
        parent = r;
    }
    
    @Override
    public final void run() {
        parent.mTask.mNote.refreshNote();
    }
}
