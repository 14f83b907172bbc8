/*
 * Stand-in for the AMap search SDK's BusStep: one stage of a transit plan, the walk to the stop
 * (a), the bus ride (a()), and the station entrance (c) and exit (d) used, each null when the stage
 * has none.
 */
package com.amap.api.services.route;

public final class BusStep {

    public BusWalk a;
    public StationDoor c;
    public StationDoor d;
    RouteBusLineItem busLine;

    /** The bus ride, or null when the stage has none. */
    public RouteBusLineItem a() {
        return busLine;
    }
}
