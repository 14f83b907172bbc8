/*
 * Handles a location fix for the map activity. It stores the position, animates the camera there
 * at zoom 15, places or moves the current-position marker, and then asks the location manager to
 * remove the listener stored on the activity. Status and provider callbacks do nothing.
 */
package com.samsung.android.snote.control.ui.object.map;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.samsung.android.snote.R;

final class CurrentLocationListener implements LocationListener {

    final MapViewActivity activity;

    CurrentLocationListener(MapViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        // Empty
    }

    @Override
    public final void onProviderEnabled(String provider) {
        // Empty
    }

    @Override
    public final void onProviderDisabled(String provider) {
        // Empty
    }

    @Override
    public final void onLocationChanged(Location location) {
        // currentPosition lives on the activity, so other activity code sees the latest fix.
        activity.currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
        activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(activity.currentPosition, 15));
        BitmapDescriptor pinIcon = BitmapDescriptorFactory.fromResource(R.drawable.location_pin);
        // The first fix adds a marker with the pin icon, or a default marker if the icon is null.
        // Later fixes only move the existing marker, so one current marker exists at most.
        if (activity.currentMarker == null && pinIcon != null) {
            activity.currentMarker = activity.map.addMarker(new MarkerOptions()
                    .icon(pinIcon)
                    .position(activity.currentPosition)
                    .title(activity.getString(R.string.string_current)));
        } else if (activity.currentMarker == null) {
            activity.currentMarker = activity.map.addMarker(new MarkerOptions()
                    .position(activity.currentPosition)
                    .title(activity.getString(R.string.string_current)));
        } else {
            activity.currentMarker.setPosition(activity.currentPosition);
        }
        // Removing the activity's listener stops further updates, so the activity has to register
        // again to get another fix.
        activity.locationManager.removeUpdates(activity.locationListener);
    }
}
