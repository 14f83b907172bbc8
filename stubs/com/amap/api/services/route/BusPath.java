/*
 * Stand-in for the AMap search SDK's BusPath: one transit plan, its steps (e) in order.
 */
package com.amap.api.services.route;

import java.util.List;

public final class BusPath {

    public final List<BusStep> e;

    BusPath(List<BusStep> steps) {
        this.e = steps;
    }
}
