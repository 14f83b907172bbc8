/*
 * Each new location fix is passed to the service's updateLocation, and the service keeps it for
 * tagging.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/** Keeps the service's last known location fresh for the memo's geo tag. */
final class LocationUpdateListener implements LocationListener {
    final QuickMemo_Service service;

    LocationUpdateListener(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(Location location) {
        service.updateLocation(location);
    }

    /**
     * Status, enable and disable events change nothing, so the last location stays until a new fix
     * arrives.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
