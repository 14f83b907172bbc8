/*
 * Stand-in for the shape recognition library (com.samsung.android.sdk.recognition.spenrecognitionshapeex),
 * a native engine that no package registry serves. See ShapeRecognizerExternal.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

import java.util.ArrayList;

/**
 * A list of PointF with long sizes, as the library hands them.
 */
public class PointFVector {
    private final ArrayList<PointF> mItems = new ArrayList<>();

    public void reserve(long capacity) {
        mItems.ensureCapacity((int) capacity);
    }

    public long size() {
        return mItems.size();
    }

    public PointF get(int index) {
        return mItems.get(index);
    }

    public void add(PointF item) {
        mItems.add(item);
    }
}
