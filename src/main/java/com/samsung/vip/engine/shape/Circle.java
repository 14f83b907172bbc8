package com.samsung.vip.engine.shape;

import android.graphics.Point;

/**
 * A circle given by its center and radius.
 */
public class Circle {
    public Point center;
    public int radius;
}
