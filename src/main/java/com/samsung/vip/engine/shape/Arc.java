package com.samsung.vip.engine.shape;

import android.graphics.Point;

/**
 * A circular arc from start to end around center; direction tells which way it turns.
 */
public class Arc {
    public Point center;
    public Point start;
    public Point end;
    public int radius;
    public int direction;
}
