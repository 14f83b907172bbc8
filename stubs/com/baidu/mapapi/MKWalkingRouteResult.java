/*
 * Stand-in for the Baidu map SDK's MKWalkingRouteResult: the plans of a walking route search.
 */
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKWalkingRouteResult {

    final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
