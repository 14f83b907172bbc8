/*
 * Rebuilds a recognised shape as straight strokes in a container: one stroke for each pair of
 * consecutive recognised points, plus a closing stroke back to the first point when the engine
 * reports the shape as closed.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.recognitionengine.RecognitionEngineJNI;
import com.samsung.recognitionengine.ShapeInfo;
import com.samsung.recognitionengine.PointFVector;

class NRRSimpleShapeStrokesBuilder extends NRRShapeStrokesBuilderBase {

    public NRRSimpleShapeStrokesBuilder(NRRPenSettings penSettings, ShapeInfo shapeInfo) {
        super(penSettings, shapeInfo);
    }

    public SpenObjectBase buildLayoutObject() {
        PointFVector shapeVectors = mShapeInfo.getRecognizedPoints();
        long pointCount = shapeVectors.size();
        if (pointCount == 0) {
            return null;
        }

        SpenObjectContainer strokeContainer = new SpenObjectContainer();
        int totalPointCount = (int) pointCount;

        // Four points give three strokes, 0-1, 1-2 and 2-3; a single point gives none here.
        for (int i = 0; i < totalPointCount - 1; i++) {
            strokeContainer.appendObject(createLineStroke(shapeVectors.get(i),
                    shapeVectors.get(i + 1)));
        }

        // Closing the four-point case adds 3-0, making four strokes; with one point it joins that
        // point to itself.
        if (RecognitionEngineJNI.ShapeInfo_isClosedShape(mShapeInfo.swigCPtr, mShapeInfo)) {
            strokeContainer.appendObject(createLineStroke(shapeVectors.get(totalPointCount - 1), shapeVectors.get(0)));
        }

        return strokeContainer;
    }
}
