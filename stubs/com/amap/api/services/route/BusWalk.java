/*
 * Stand-in for the AMap search SDK's walk within a transit stage: its legs on foot (c).
 */
package com.amap.api.services.route;

import java.util.List;

public final class BusWalk {

    public List<WalkStep> c;
}
