package com.samsung.vip.engine.shape;

import android.graphics.Point;

/**
 * A stem that meets two branches at a joint.
 */
public class Fork {
    public Point stem;
    public Point joint;
    public Point firstBranch;
    public Point secondBranch;
}
