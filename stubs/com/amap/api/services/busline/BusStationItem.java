/*
 * Stand-in for the AMap search SDK's BusStationItem: a bus stop's name (b) and position (c).
 */
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

public final class BusStationItem {

    public String b;
    public LatLonPoint c;
}
