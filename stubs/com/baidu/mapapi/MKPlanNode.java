/*
 * Stand-in for the Baidu map SDK's MKPlanNode: one end of a route request.
 */
package com.baidu.mapapi;

public class MKPlanNode {

    public GeoPoint pt;
    public String name;
}
