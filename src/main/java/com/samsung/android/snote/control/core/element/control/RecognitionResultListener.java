package com.samsung.android.snote.control.core.element.control;

import android.app.Activity;
import android.graphics.Rect;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.snote.control.core.recognition.manager.ImageRecognitionCallback;
import com.samsung.android.snote.control.core.recognition.manager.RecognitionResultCallback;

/**
 * Stores the recognition position, name, callback and container on the
 * ObjectContextMenu and passes the result to its image listener via the GUI thread.
 */
final class RecognitionResultListener implements RecognitionResultCallback {
    final ObjectContextMenu owner;
    RecognitionResultListener(ObjectContextMenu parent) {
        owner = parent;
    }
    
    @Override
    public void onRecognized(String name, Rect pos, ImageRecognitionCallback taskFinished, SpenObjectContainer container) {
        // The fields are stored before the UI task is posted, because the poster reads them later
        // from the owner.
        owner.pendingRect = pos;
        owner.pendingName = name;
        owner.recognitionEngine = taskFinished;
        owner.objectContainer = container;
        
        // Without an image listener the results are still stored, but nothing is posted.
        if (owner.imageListener != null) {
            Activity activity = (Activity) owner.context;
            // The cast requires that the owner's context is an Activity.
            activity.runOnUiThread(new RecognitionResultPoster(this));
        }
    }
}
