/*
 * Stand-in for the shape recognition library (com.samsung.android.sdk.recognition.spenrecognitionshapeex),
 * a native engine that no package registry serves. See ShapeRecognizerExternal.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

import java.util.ArrayList;

/**
 * A list of indexes with long sizes and values, as the library hands them.
 */
public class SizeTVector {
    private final ArrayList<Long> mItems = new ArrayList<>();

    public long size() {
        return mItems.size();
    }

    public long get(int index) {
        return mItems.get(index);
    }

    public void add(long item) {
        mItems.add(item);
    }
}
