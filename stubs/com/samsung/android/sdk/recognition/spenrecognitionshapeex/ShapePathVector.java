/*
 * Stand-in for the shape recognition library (com.samsung.android.sdk.recognition.spenrecognitionshapeex),
 * a native engine that no package registry serves. See ShapeRecognizerExternal.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

import java.util.ArrayList;

/**
 * A list of ShapePath with long sizes, as the library hands them.
 */
public class ShapePathVector {
    private final ArrayList<ShapePath> mItems = new ArrayList<>();

    public long size() {
        return mItems.size();
    }

    public ShapePath get(int index) {
        return mItems.get(index);
    }

    public void add(ShapePath item) {
        mItems.add(item);
    }
}
