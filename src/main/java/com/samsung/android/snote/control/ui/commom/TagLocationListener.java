/*
 * Location listener that, for each fix it receives, moves the search marker there and stores the
 * latitude and longitude if isBetterLocation rates the fix above mLastKnownLocation, and then asks
 * the activity to stop updates.
 */
package com.samsung.android.snote.control.ui.commom;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class TagLocationListener implements LocationListener {

	TagLocationListener(AMapAddTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onLocationChanged(Location loc) {
		if (AMapAddTagActivity.isBetterLocation(activity, loc, activity.mLastKnownLocation)) {
			AMapAddTagActivity.moveMarker(activity, activity.mSearchMap, AMapAddTagActivity.toLatLng(loc.getLatitude(), loc.getLongitude()), activity.mSearchMarker);
			activity.latitude = loc.getLatitude();
			activity.longitude = loc.getLongitude();
			AMapAddTagActivity.setHasSearchLocation(activity, true);
		}
		// stopLocationUpdates runs whether or not the fix was used, so a fix rated worse is
		// dropped. mLastKnownLocation is not updated here.
		activity.stopLocationUpdates();
	}

	private final AMapAddTagActivity activity;
}
