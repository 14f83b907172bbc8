package com.samsung.android.sdk.pen.recognizer.preload;

import android.util.Log;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultInterface;

/**
 * Base of the recognizer's results: the native result handle and the kind of result.
 */
public class SpenRecognizerResult implements SpenRecognizerResultInterface {
    private final long mResult;
    private final ResultType mType;

    protected SpenRecognizerResult(long result, ResultType type) {
        mResult = result;
        mType = type;
    }

    @Override
    public ResultType getResultType() {
        return mType;
    }

    /**
     * Throws IllegalStateException when the result has no native handle.
     */
    void checkResult(String tag) {
        if (mResult == 0) {
            Log.e(tag, "The result is not valid.");
            throw new IllegalStateException("The result is not valid.");
        }
    }

    void checkIndex(String tag, int index, int count) {
        if (index < 0 || index >= count) {
            Log.e(tag, "Index " + index + " is out of range. count = " + count);
            throw new IndexOutOfBoundsException("Index " + index + " is out of range. count = " + count);
        }
    }
}
