/*
 * Stand-in for the AMap search SDK's WalkStep: the instruction (a), road (c), length in metres (d),
 * line points (f) and heading (g) of one leg on foot.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public final class WalkStep {

    public String a;
    public String c;
    public float d;
    public List<LatLonPoint> f;
    public String g;
}
