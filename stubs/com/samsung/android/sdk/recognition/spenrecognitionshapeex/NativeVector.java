/*
 * Stand-in for the shape recognition library (com.samsung.android.sdk.recognition.spenrecognitionshapeex),
 * a native engine that no package registry serves. See ShapeRecognizerExternal.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

import java.util.ArrayList;

/**
 * A list with long sizes, as the library hands its vectors.
 */
public class NativeVector<T> {
    final ArrayList<T> mItems = new ArrayList<>();

    public long size() {
        return mItems.size();
    }

    public T get(int index) {
        return mItems.get(index);
    }

    public void add(T item) {
        mItems.add(item);
    }
}
