/*
 * Stand-in for the AMap search SDK's station entrance or exit of a transit stage: its position (b).
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public final class StationDoor {

    public LatLonPoint b;
}
