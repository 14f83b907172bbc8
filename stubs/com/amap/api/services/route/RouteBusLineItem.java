/*
 * Stand-in for the AMap search SDK's RouteBusLineItem: the ride on one bus line, its name (b),
 * boarding (g) and alighting (h) stops, line points (i) and the number of stops passed between
 * them (j).
 */
package com.amap.api.services.route;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public final class RouteBusLineItem {

    public String b;
    public BusStationItem g;
    public BusStationItem h;
    public List<LatLonPoint> i;
    public int j;
}
