/*
 * Stand-in for the shape recognition library (com.samsung.android.sdk.recognition.spenrecognitionshapeex),
 * a native engine that no package registry serves. See ShapeRecognizerExternal.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

/**
 * One segment of a path: its kind and up to three points.
 */
public class PathSegment {
    public static final int TYPE_MOVETO = 0;
    public static final int TYPE_LINETO = 1;
    public static final int TYPE_QUADTO = 2;
    public static final int TYPE_CUBICTO = 3;
    public static final int TYPE_ARCTO = 4;
    public static final int TYPE_CLOSE = 5;

    private final int mType;
    private final float[] mCoords;

    PathSegment(int type, float... coords) {
        mType = type;
        mCoords = java.util.Arrays.copyOf(coords, 6);
    }

    public int getType() {
        return mType;
    }

    public float getX() {
        return mCoords[0];
    }

    public float getY() {
        return mCoords[1];
    }

    public float getX1() {
        return mCoords[2];
    }

    public float getY1() {
        return mCoords[3];
    }

    public float getX2() {
        return mCoords[4];
    }

    public float getY2() {
        return mCoords[5];
    }
}
