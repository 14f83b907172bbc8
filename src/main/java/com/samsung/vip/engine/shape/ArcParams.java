package com.samsung.vip.engine.shape;

import android.graphics.PointF;

/**
 * An ellipse arc as ShapeFlattener samples it: center, radii, rotation, start angle and sweep,
 * angles in radians.
 */
public class ArcParams {
    public PointF center;
    public float radiusX;
    public float radiusY;
    public float rotation;
    public float startAngle;
    public float sweepAngle;
}
