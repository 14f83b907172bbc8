/*
 * Stand-in for the shape recognition library (com.samsung.android.sdk.recognition.spenrecognitionshapeex),
 * a native engine that no package registry serves. See ShapeRecognizerExternal.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

/**
 * One recognized path: its type, segments, bounds, angle and line ends.
 */
public class ShapePath {
    public enum Type {
        Type_Unknown, Type_Line, Type_Arrow, Type_DoubleArrow, Type_Connector_Straight, Type_Connector_Elbow,
        Type_Connector_Curved, Type_Ellipse, Type_IsoscelesTriangle, Type_RightTriangle, Type_Rectangle,
        Type_RegularPentagon, Type_Star5, Type_Cross, Type_LShape, Type_Chevron, Type_Parallelogram, Type_Moon,
        Type_Donut, Type_Diamond, Type_IsoscelesTrapezoid, Type_RightPentagon, Type_RegularHexagon, Type_Heart,
        Type_Triangle, Type_Star4, Type_RightTrapezoid, Type_Cube, Type_Cylinder, Type_NotchedArrow,
        Type_BlockArrow, Type_Wave, Type_RectCallout, Type_OvalCallout, Type_BlockDoubleArrow,
        Type_FlowchartPredefinedProcess, Type_FlowchartDocument, Type_FlowchartCard, Type_FlowchartStoredData,
        Type_FlowchartDelay, Type_FlowchartTerminator
    }

    public enum ArrowType {
        ArrowType_None, ArrowType_Angle
    }

    private final Type mType;
    /** The path is made of the strokes 0 to strokeCount - 1 of the recognized list. */
    final int strokeCount;

    ShapePath(Type type, int strokeCount) {
        mType = type;
        this.strokeCount = strokeCount;
    }

    public Type getType() {
        return mType;
    }

    public PathSegmentVector getPathSegments() {
        return new PathSegmentVector();
    }

    public RectF getBounds() {
        return new RectF(new PointF(0, 0), new PointF(0, 0));
    }

    public float getAngleOfShape() {
        return 0.0f;
    }

    public ArrowType getBeginPointType() {
        return ArrowType.ArrowType_None;
    }

    public ArrowType getEndPointType() {
        return ArrowType.ArrowType_None;
    }
}
