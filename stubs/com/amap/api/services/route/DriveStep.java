/*
 * Stand-in for the AMap search SDK's DriveStep: the instruction (a), road (c), line points (i) and
 * heading (j) of one leg by car.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public final class DriveStep {

    public String a;
    public String c;
    public List<LatLonPoint> i;
    public String j;
}
