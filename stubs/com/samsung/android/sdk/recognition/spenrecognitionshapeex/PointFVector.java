/*
 * Stand-in for the shape recognition library (com.samsung.android.sdk.recognition.spenrecognitionshapeex),
 * a native engine that no package registry serves. See ShapeRecognizerExternal.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

/**
 * A list of PointF with long sizes, as the library hands them.
 */
public class PointFVector extends NativeVector<PointF> {
    public void reserve(long capacity) {
        mItems.ensureCapacity((int) capacity);
    }
}
