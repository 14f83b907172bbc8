package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * The geometry of a line: its two connectors, control points and turn, and the derived rect and
 * end positions that SpenObjectLine.getProperties fills in when they are missing.
 */
public class SpenObjectLine$Properties {
    public PointF beginConnector;
    public PointF endConnector;
    public PointF[] controlPoints;
    public float degree;
    public RectF lineRect;
    public PointF lineBeginPos;
    public PointF lineEndPos;
    public PointF[] lineControlPoints;
}
