/*
 * Posted to the UI thread by RecognitionImageListener.onComplete; clears the recognizer's results,
 * but only while the owning menu still holds a recognizer.
 */
package com.samsung.android.snote.control.core.element.control;

final class ControlRefreshRunnable implements Runnable {
    private final RecognitionImageListener listener;
    ControlRefreshRunnable(RecognitionImageListener parent) {
        listener = parent;
    }
    @Override
    public void run() {
        if (listener.owner.recognizer != null) {
            listener.owner.recognizer.clearResults();
        }
    }
}
