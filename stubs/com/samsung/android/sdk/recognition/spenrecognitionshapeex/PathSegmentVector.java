/*
 * Stand-in for the shape recognition library (com.samsung.android.sdk.recognition.spenrecognitionshapeex),
 * a native engine that no package registry serves. See ShapeRecognizerExternal.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

import java.util.ArrayList;

/**
 * A list of PathSegment with long sizes, as the library hands them.
 */
public class PathSegmentVector {
    private final ArrayList<PathSegment> mItems = new ArrayList<>();

    public long size() {
        return mItems.size();
    }

    public PathSegment get(int index) {
        return mItems.get(index);
    }

    public void add(PathSegment item) {
        mItems.add(item);
    }
}
