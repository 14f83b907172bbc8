/*
 * Geocodes the text submitted in the map search view and moves the search marker there. On submit
 * it hides the keyboard, stops location updates and checks for a connected network; the first
 * geocoder match clears the search map and is stored as the activity's new latitude and longitude
 * before the marker moves. No match, a geocoder exception or no network each show a short toast
 * through the activity's single shared Toast. Only a successful lookup returns true, telling the
 * SearchView the submit was handled.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.SearchView;
import android.widget.Toast;

import com.samsung.android.snote.R;

import java.util.List;

final class SearchQueryListener implements SearchView.OnQueryTextListener {

	private final AddTagActivity activity;


	SearchQueryListener(AddTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onQueryTextSubmit(final String query) {

		boolean result = false;

		if (null != query) {

			// The keyboard is hidden and focus dropped before the lookup, so the map is not
			// covered while the marker moves.
			if (activity.mInputMethodManager.isActive()) {
				activity.mInputMethodManager.hideSoftInputFromWindow(activity.mapSearchView.getWindowToken(), 0);
			}

			activity.mapSearchView.clearFocus();

			// Stopped before geocoding, so a later location fix does not replace the searched
			// position.
			activity.stopLocationUpdates();

			final ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

			// Geocoder lookups rely on a network service, so without a connected network the
			// search is skipped and a toast explains why.
			if (null != activeNetwork && true == activeNetwork.isConnected()) {

				final Geocoder geocoder = new Geocoder(activity.getApplicationContext());

				try {

					// Asks for at most one match; getFromLocationName can block and throws
					// IOException when the service fails, which the catch below reports.
					final List<Address> addresses = geocoder.getFromLocationName(query, 1);

					if (null != addresses && 0 != addresses.size()) {

						// Existing markers are cleared before the found position is drawn.
						activity.searchMap.clear();

						final Double latitude = addresses.get(0).getLatitude();
						final Double longitude = addresses.get(0).getLongitude();

						activity.newLatitude = latitude;
						activity.newLongitude = longitude;

						AddTagActivity.moveMarker(activity, activity.searchMap, AddTagActivity.toLatLng(latitude.doubleValue(), longitude.doubleValue()), activity.searchMarker);

						AddTagActivity.setLocationTypeChanged(activity, true);

						result = true;
					} else {

						// One Toast is reused: its text is replaced instead of making another, so
						// repeated searches do not queue several messages.
						if (activity.mToast == null) {
							activity.mToast = Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.string_no_search_result), Toast.LENGTH_SHORT);
						} else {
							activity.mToast.setText(activity.getApplicationContext().getString(R.string.string_no_search_result));
						}

						activity.mToast.show();
					}

				} catch (final Exception e) {

					if (activity.mToast == null) {
						activity.mToast = Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.string_location_info_not_available), Toast.LENGTH_SHORT);
					} else {
						activity.mToast.setText(activity.getApplicationContext().getString(R.string.string_location_info_not_available));
					}

					activity.mToast.show();

					e.printStackTrace();
				}
			} else {

				// 네트워크가 연결되어 있지 않을 경우
				if (activity.mToast == null) {
					activity.mToast = Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.string_no_network_connection), Toast.LENGTH_SHORT);
				} else {
					activity.mToast.setText(activity.getApplicationContext().getString(R.string.string_no_network_connection));
				}

				activity.mToast.show();
			}
		}

		return result;
	}

	@Override
	public final boolean onQueryTextChange(final String newText) {
		// Typing alone never searches; returning false leaves the default handling.
		return false;
	}

}
