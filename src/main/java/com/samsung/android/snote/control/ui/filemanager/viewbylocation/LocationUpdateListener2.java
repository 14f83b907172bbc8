/*
 * Location callback that fills in the fragment's coordinates from a delivered fix and zooms the
 * map to that spot at level 17. Provider status, enable and disable events are ignored.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

/*
 * Receives the first location fix when no last known location was available.
 */

final class LocationUpdateListener2 implements LocationListener {
    final ViewByLocationFragment2 fragment;

    LocationUpdateListener2(final ViewByLocationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Once coordinates are set, further fixes leave the coordinates and the map alone.
        if (this.fragment.coordinates == null) {
            this.fragment.coordinates = new double[] {location.getLatitude(), location.getLongitude()};
            // Unlike updateCurrentLocation, this centers on the raw fix, with no latitude or
            // longitude offset added.
            this.fragment.currentLatLng = new LatLng(fragment.coordinates[0], fragment.coordinates[1]);
            if (this.fragment.map != null) {
                this.fragment.map.moveCamera(CameraUpdateFactory.newLatLngZoom(fragment.currentLatLng, 17.0F));
            }
        }
    }
}
