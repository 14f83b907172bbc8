/*
 * Stand-in for the AMap search SDK's route search listener under its short name: handed each
 * route result with its code (0 when the search succeeded).
 */
package com.amap.api.services.route;

public interface h {
    void a(BusRouteResult result, int code);

    void a(DriveRouteResult result, int code);

    void a(WalkRouteResult result, int code);
}
