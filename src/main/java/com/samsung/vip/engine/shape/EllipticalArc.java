package com.samsung.vip.engine.shape;

import android.graphics.Point;

/**
 * An arc of an ellipse rotated by the angle whose cosine and sine are given; direction tells which
 * way it turns.
 */
public class EllipticalArc {
    public Point center;
    public Point start;
    public Point end;
    public int radiusX;
    public int radiusY;
    public float cosRotation;
    public float sinRotation;
    public int direction;
}
