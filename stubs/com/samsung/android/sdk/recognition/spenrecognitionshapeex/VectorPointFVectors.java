/*
 * Stand-in for the shape recognition library (com.samsung.android.sdk.recognition.spenrecognitionshapeex),
 * a native engine that no package registry serves. See ShapeRecognizerExternal.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

import java.util.ArrayList;

/**
 * A list of PointFVector with long sizes, as the library hands them.
 */
public class VectorPointFVectors {
    private final ArrayList<PointFVector> mItems = new ArrayList<>();

    public long size() {
        return mItems.size();
    }

    public PointFVector get(int index) {
        return mItems.get(index);
    }

    public void add(PointFVector item) {
        mItems.add(item);
    }
}
