/*
 * Runs on the UI thread, posted by RecognitionResultListener, and hands the owner's stored
 * recognition rect, name, callback, progress dialog and zoom scale to its image listener; the rect
 * is copied so the receiver gets its own instance.
 */
package com.samsung.android.snote.control.core.element.control;

import android.graphics.Rect;

/**
 * Image end listener GUI thread task.
 */
final class RecognitionResultPoster implements Runnable {
    private final RecognitionResultListener listener;
    RecognitionResultPoster(RecognitionResultListener parent) {
        listener = parent;
    }

    @Override
    public void run() {
        listener.owner.imageListener.onRecognized(new Rect(listener.owner.pendingRect
                ), listener.owner.pendingName, listener.owner.recognitionEngine,
                        listener.owner.progressDialog, listener.owner.zoomScale);
    }
}
