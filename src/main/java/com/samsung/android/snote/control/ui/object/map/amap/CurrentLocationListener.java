/*
 * Handles a location fix from the AMap location client. The fix becomes both cameraCenter and
 * currentLocation, and that point is passed through aMap.b together with a float of 15.0F or 7.0F.
 * A single mapMarker is created on the first fix and reused on later ones. After each fix the
 * activity's locationListener is passed to locationManager.a. The four android.location callbacks
 * are empty, so only the AMap callback drives this work.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.samsung.android.snote.R;

final class CurrentLocationListener implements com.amap.api.location.a_2 {
    final AMapMapViewActivity activity;

    CurrentLocationListener(AMapMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void a(AMapLocation location) {
        this.activity.cameraCenter = new LatLng(location.getLatitude(), location.getLongitude());
        this.activity.currentLocation = this.activity.cameraCenter;
        // The first two branches make the same call with 15.0F. Only when neither the wifi-only
        // nor the China region check holds is 7.0F used.
        if (AMapMapViewActivity.isWifiOnly(this.activity)) {
            this.activity.aMap.b(com.amap.api.maps2d.o.a(this.activity.cameraCenter, 15.0F));
        } else if (AMapMapViewActivity.isChinaRegion()) {
            this.activity.aMap.b(com.amap.api.maps2d.o.a(this.activity.cameraCenter, 15.0F));
        } else {
            this.activity.aMap.b(com.amap.api.maps2d.o.a(this.activity.cameraCenter, 7.0F));
        }
        BitmapDescriptor descriptor = com.amap.api.maps2d.model.b_2.a(R.drawable.location_pin);
        // The drawable lookup may yield null, in which case the marker is added without the pin
        // descriptor.
        if (this.activity.mapMarker == null && descriptor != null) {
            MarkerOptions options = new MarkerOptions();
            options.b = this.activity.cameraCenter;
            options.c = this.activity.getString(R.string.string_current);
            this.activity.mapMarker = this.activity.aMap.a(options.a(descriptor));
        } else if (this.activity.mapMarker == null) {
            MarkerOptions options = new MarkerOptions();
            options.b = this.activity.cameraCenter;
            options.c = this.activity.getString(R.string.string_current);
            this.activity.mapMarker = this.activity.aMap.a(options);
        } else {
            this.activity.mapMarker.a(this.activity.cameraCenter);
        }
        this.activity.locationManager.a(this.activity.locationListener);
    }

    @Override
    final public void onLocationChanged(Location location) {
    }

    @Override
    final public void onProviderDisabled(String provider) {
    }

    @Override
    final public void onProviderEnabled(String provider) {
    }

    @Override
    final public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
