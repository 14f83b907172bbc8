/*
 * Declares the calls a stroke recognizer offers: setting a result listener, submitting strokes,
 * recognizing strokes into a notes list, and releasing resources.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.List;

public interface RecognitionEngine {
    public void setResultListener(RecognitionResultListener listener);
    
    public void submitStrokes(List<SpenObjectBase> list);
    
    public void recognizeStrokes(List<SpenObjectBase> list, List<SpenObjectBase> notes);
    
    public void release();
}
