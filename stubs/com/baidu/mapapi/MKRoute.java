/*
 * Stand-in for the Baidu map SDK's MKRoute: the points of one route.
 */
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKRoute {

    final List<GeoPoint> points = new ArrayList<GeoPoint>();
}
