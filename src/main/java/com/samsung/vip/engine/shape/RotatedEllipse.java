package com.samsung.vip.engine.shape;

import android.graphics.Point;

/**
 * An ellipse with radii along an axis given by the vector (axisX, axisY).
 */
public class RotatedEllipse {
    public Point center;
    public int radiusX;
    public int radiusY;
    public float axisX;
    public float axisY;
}
