/*
 * Stand-in for the shape recognition library (com.samsung.android.sdk.recognition.spenrecognitionshapeex),
 * a native engine that no package registry serves. See ShapeRecognizerExternal.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class RectF {
    private final PointF mLeftTop;
    private final PointF mRightBottom;

    RectF(PointF leftTop, PointF rightBottom) {
        mLeftTop = leftTop;
        mRightBottom = rightBottom;
    }

    public PointF getLeftTop() {
        return mLeftTop;
    }

    public PointF getRightBottom() {
        return mRightBottom;
    }
}
