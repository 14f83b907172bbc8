/*
 * Stand-in for the AMap search SDK's WalkPath: one walking path, its steps (c) in order.
 */
package com.amap.api.services.route;

import java.util.List;

public final class WalkPath {

    public final List<WalkStep> c;

    WalkPath(List<WalkStep> steps) {
        this.c = steps;
    }
}
