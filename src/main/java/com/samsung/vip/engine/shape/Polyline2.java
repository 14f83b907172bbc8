package com.samsung.vip.engine.shape;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * An open line through its points.
 */
public class Polyline2 {
    public ArrayList<Point> points;
}
