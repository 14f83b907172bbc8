package com.samsung.vip.engine.shape;

import android.graphics.Point;

/**
 * One cubic Bezier segment: start p0, control points p1 and p2, end p3.
 */
public class CubicSegment {
    public Point p0;
    public Point p1;
    public Point p2;
    public Point p3;
}
