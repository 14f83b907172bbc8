package com.samsung.vip.engine.shape;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * A closed polygon through its points.
 */
public class Polygon {
    public ArrayList<Point> points;
}
