package com.samsung.vip.engine.shape;

import java.util.List;

/**
 * A path of cubic Bezier segments.
 */
public class BezierPath {
    public List<CubicSegment> segments;
}
