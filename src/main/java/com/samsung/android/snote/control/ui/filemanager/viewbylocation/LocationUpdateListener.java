/*
 * Location listener that acts only on the first fix it receives. It stores that fix in the
 * fragment's coordinates and currentLatLng and passes the position to the map. After that,
 * coordinates is non-null and later fixes are ignored.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.amap.api.maps2d.model.LatLng;

final class LocationUpdateListener implements LocationListener {
    final ViewByLocationFragment fragment;

    LocationUpdateListener(ViewByLocationFragment viewByLocationFragment) {
        this.fragment = viewByLocationFragment;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // 只在第一次定位时把地图移到当前位置
        if (this.fragment.coordinates == null) {
            // coordinates holds latitude at index 0 and longitude at index 1, the order the LatLng
            // below is built from.
            this.fragment.coordinates = new double[]{location.getLatitude(), location.getLongitude()};
            this.fragment.currentLatLng = new LatLng(this.fragment.coordinates[0], this.fragment.coordinates[1]);
            // Wifi-only devices and China networks get 17 as the value passed with the position;
            // every other case gets 7.
            if (this.fragment.isWifiOnlyDevice()) {
                this.fragment.map.a(com.amap.api.maps2d.o.a(this.fragment.currentLatLng, 17.0f));
            } else if (ViewByLocationFragment.isChinaNetwork()) {
                this.fragment.map.a(com.amap.api.maps2d.o.a(this.fragment.currentLatLng, 17.0f));
            } else {
                this.fragment.map.a(com.amap.api.maps2d.o.a(this.fragment.currentLatLng, 7.0f));
            }
        }
    }

    /**
     * Status changes and provider enable or disable events are ignored.
     */
    @Override
    public final void onStatusChanged(String s, int i, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String s) {
    }

    @Override
    public final void onProviderDisabled(String s) {
    }
}
