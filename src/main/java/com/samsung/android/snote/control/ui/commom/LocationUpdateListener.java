/*
 * Receives location fixes for AddTagActivity. When compareLocations accepts a fix against
 * mLastLocation, the search marker on searchMap moves there, the fix is stored in newLatitude and
 * newLongitude, and the location type is flagged as changed. After each fix, accepted or not,
 * location updates are stopped.
 */
package com.samsung.android.snote.control.ui.commom;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
    final AddTagActivity activity;

    LocationUpdateListener(AddTagActivity addTagActivity) {
        this.activity = addTagActivity;
    }

    /**
     * Provider status, enable and disable events are ignored.
     */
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
        if (AddTagActivity.compareLocations(this.activity, location, this.activity.mLastLocation)) {
            AddTagActivity.moveMarker(this.activity, this.activity.searchMap, AddTagActivity.toLatLng(location.getLatitude(), location.getLongitude()), this.activity.searchMarker);
            this.activity.newLatitude = location.getLatitude();
            this.activity.newLongitude = location.getLongitude();
            AddTagActivity.setLocationTypeChanged(this.activity, true);
        }
        this.activity.stopLocationUpdates();
    }
}
