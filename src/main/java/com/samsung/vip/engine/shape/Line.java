package com.samsung.vip.engine.shape;

import android.graphics.Point;

/**
 * A straight line from start to end, as ShapeFlattener reads it from a primitive's data.
 */
public class Line {
    public Point start;
    public Point end;
}
