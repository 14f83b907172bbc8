/*
 * Search box listener that turns a submitted query into a geocode request when a network is
 * connected; otherwise it reports the problem in the activity's shared toast. Text changes are
 * left to the SearchView.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.Context;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.SearchView;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class TagSearchQueryListener implements SearchView.OnQueryTextListener {
	
	TagSearchQueryListener(AMapAddTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextChange(String arg0) {
		// Returning false leaves the SearchView's own handling of each text change in place.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String searchTerm) {
		// Returns true only after a geocode request is sent, telling the SearchView that the
		// submit was handled.
		boolean result = false;
		if (searchTerm != null) {
			if(activity.inMgr.isActive()) {
				activity.inMgr.hideSoftInputFromWindow(activity.mSearchView.getWindowToken(), 0);
			}
			activity.mSearchView.clearFocus();
			// This runs before the network check, so even a submit made while offline ends
			// location updates.
			activity.stopLocationUpdates();
			final ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// Only the active connection is checked; with none, no request is built and the
			// no-network toast shows.
			if (netInfo != null && netInfo.isConnected()) {
				activity.mSearchMap.b();
				new Geocoder(activity.getApplicationContext());
				final com.amap.api.services.geocoder.GeocodeQuery query = new com.amap.api.services.geocoder.GeocodeQuery(searchTerm, activity.mAddress);
				activity.mGoogleRequestQueue = new com.amap.api.services.geocoder.GeocodeSearch(activity);
				activity.mGoogleRequestQueue.d_3 = activity;
				activity.mGoogleRequestQueue.a(query);
				// hasSearchLocation is set as soon as the request is sent, before any result
				// arrives.
				AMapAddTagActivity.setHasSearchLocation(activity, true);
				result = true;
			} else {
				if (activity.toast == null) {
					activity.toast = Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.string_no_network_connection), Toast.LENGTH_SHORT);
				} else {
					activity.toast.setText(activity.getApplicationContext().getString(R.string.string_no_network_connection));
				}
				activity.toast.show();
			}
		} else {
			// A null term skips the search and shows the no-result toast, reusing the shared toast
			// if one exists.
			if (activity.toast == null) {
				activity.toast = Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.string_no_search_result), Toast.LENGTH_SHORT);
			} else {
				activity.toast.setText(activity.getApplicationContext().getString(R.string.string_no_search_result));
			}
			activity.toast.show();
		}
		return result;
	}
	
	private final AMapAddTagActivity activity;
}
