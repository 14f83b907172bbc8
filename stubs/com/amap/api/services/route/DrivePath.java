/*
 * Stand-in for the AMap search SDK's DrivePath: one driving path, its steps (d) in order.
 */
package com.amap.api.services.route;

import java.util.List;

public final class DrivePath {

    public final List<DriveStep> d;

    DrivePath(List<DriveStep> steps) {
        this.d = steps;
    }
}
