/*
 * Stand-in for the AMap map SDK's BitmapDescriptorFactory: only fromResource, which the app calls.
 */
package com.amap.api.maps2d.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return b_2.a(resourceId);
    }
}
