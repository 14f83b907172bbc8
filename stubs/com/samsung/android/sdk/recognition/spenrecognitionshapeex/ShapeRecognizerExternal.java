/*
 * Stand-in for the shape recognition library (com.samsung.android.sdk.recognition.spenrecognitionshapeex),
 * a native engine that no package registry serves. See ShapeRecognizerExternal.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

/**
 * Recognizes no shape: all strokes come back as one path of unknown type, so callers take their
 * path for unrecognized strokes.
 */
public class ShapeRecognizerExternal {
    private float mPpi;

    public void setPPI(float ppi) {
        mPpi = ppi;
    }

    public ShapePathVector recognize(VectorPointFVectors strokes) {
        ShapePathVector paths = new ShapePathVector();
        if (strokes.size() > 0) {
            paths.add(new ShapePath(ShapePath.Type.Type_Unknown, (int) strokes.size()));
        }
        return paths;
    }

    public SizeTVector getIndexesOfStrokesForShapePath(ShapePath path) {
        SizeTVector indexes = new SizeTVector();
        for (int i = 0; i < path.strokeCount; i++) {
            indexes.add(i);
        }
        return indexes;
    }
}
