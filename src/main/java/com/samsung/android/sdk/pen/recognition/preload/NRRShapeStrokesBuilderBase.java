/*
 * Base for the builders that turn a recognized ShapeInfo into pen strokes. It holds the pen
 * settings and the shape, and gives subclasses helpers that add engine points to a stroke and
 * style it like the source pen. Subclasses implement buildLayoutObject(). The overloads taking a
 * side count and a curve flag fall back to it unless a subclass overrides them.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.os.SystemClock;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.recognitionengine.PointF;
import com.samsung.recognitionengine.ShapeInfo;

abstract class NRRShapeStrokesBuilderBase {
    private NRRPenSettings mPenSettings;
    protected ShapeInfo mShapeInfo;

    NRRShapeStrokesBuilderBase(NRRPenSettings penSettings, ShapeInfo shapeInfo) {
        mPenSettings = penSettings;
        mShapeInfo = shapeInfo;
    }

    protected void setStrokeStyle(SpenObjectStroke strokes) {
        strokes.setPenName(mPenSettings.getPenName());
        strokes.setPenSize(mPenSettings.getPenSize());
        strokes.setColor(mPenSettings.getColor());
    }

    /**
     * Converts the engine point to an Android point and adds it with pressure 1, stamped with the
     * uptime in milliseconds cast to int.
     */
    protected void addPointToStroke(SpenObjectStroke strokes, PointF pt) {
        strokes.addPoint(new android.graphics.PointF(pt.getX(), pt.getY()),
                1, (int) SystemClock.uptimeMillis());
    }

    /**
     * Builds a straight three-point stroke by adding the midpoint; for example (0,0) to (10,4)
     * adds (5,2) between them.
     */
    protected SpenObjectStroke createLineStroke(PointF startPoint, PointF endPoint) {
        SpenObjectStroke lineStrokes = new SpenObjectStroke();
        lineStrokes.setToolType(0);
        addPointToStroke(lineStrokes, startPoint);
        float midX = (startPoint.getX() + endPoint.getX()) / 2;
        float midY = (startPoint.getY() + endPoint.getY()) / 2;
        addPointToStroke(lineStrokes, new PointF(midX, midY));
        addPointToStroke(lineStrokes, endPoint);
        setStrokeStyle(lineStrokes);
        // Turning curves off keeps the three points drawn as straight segments.
        lineStrokes.setCurveEnabled(false);
        return lineStrokes;
    }

    /**
     * Builds the drawable object of the recognized shape, or null when nothing remains to draw.
     */
    public abstract SpenObjectBase buildLayoutObject();

    public SpenObjectBase buildLayoutObject(int sides) {
        return buildLayoutObject();
    }

    public SpenObjectBase buildLayoutObject(int sides, boolean curve) {
        return buildLayoutObject(sides);
    }
}
