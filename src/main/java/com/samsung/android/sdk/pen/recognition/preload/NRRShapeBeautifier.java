/*
 * Adjusts recognized shapes: only moons are rebuilt, with one of their four points moved, and
 * every other shape type is returned as the same object it was given.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import com.samsung.recognitionengine.PointF;
import com.samsung.recognitionengine.PointFVector;
import com.samsung.recognitionengine.RecognitionEngineJNI;
import com.samsung.recognitionengine.ShapeInfo;
import com.samsung.recognitionengine.ShapeType;

class NRRShapeBeautifier {
    NRRShapeBeautifier() {
    }

    public static ShapeInfo beautifyShape(ShapeInfo pInputShape) {
        switch (pInputShape.getShapeType()) {
            case ShapeType_Moon:
                return beautifyMoon(pInputShape);
            default:
                return pInputShape;
        }
    }

    // Moves the second point of a four-point moon halfway between the fourth point
    // and the midpoint of the first and third points.
    private static ShapeInfo beautifyMoon(ShapeInfo pInputShape) {
        ShapeInfo returnShape = null;
        PointFVector inputPointArray = pInputShape.getRecognizedPoints();
        // A moon must have exactly four recognized points; any other count falls through to the
        // exception below.
        if (pInputShape.getShapeType() == ShapeType.ShapeType_Moon && inputPointArray.size() == 4L) {
            // The relevance is read through the native call so that the rebuilt shape keeps the
            // recognizer's score.
            int relevance = RecognitionEngineJNI.ShapeInfo_getRelevance(pInputShape.swigCPtr, pInputShape);
            PointF point1 = inputPointArray.get(0);
            PointF point2 = inputPointArray.get(3);
            PointF point3 = inputPointArray.get(2);
            // For example, points 0 and 2 at (0,0) and (4,0) give a center of (2,0); point 3 at
            // (2,4) then yields (2,2).
            PointF circleCenter = new PointF((point1.getX() + point3.getX()) / 2.0f, (point1.getY() + point3.getY()) / 2.0f);
            PointF adjustedPoint = new PointF((circleCenter.getX() + point2.getX()) / 2.0f, (point2.getY() + circleCenter.getY()) / 2.0f);
            // Only index 1 is replaced, and points 0, 2 and 3 stay as recognized.
            inputPointArray.set(1, adjustedPoint);
            returnShape = new ShapeInfo(ShapeType.ShapeType_Moon, inputPointArray, relevance);
            return returnShape;
        }
        throw new IllegalArgumentException();
    }
}
