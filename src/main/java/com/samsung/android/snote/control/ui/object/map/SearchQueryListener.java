/*
 * Turns a submitted search query into a map position. On submit it clears search focus, checks for
 * a connected active network and geocodes the text to at most one address. It then moves a single
 * tap marker and the camera there. No network, no result or a geocoder I/O error each show a
 * toast, and text changes are ignored.
 */
package com.samsung.android.snote.control.ui.object.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.SearchView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.samsung.android.snote.R;

import java.io.IOException;
import java.util.List;

final class SearchQueryListener implements SearchView.OnQueryTextListener{

    final MapViewActivity activity;

    SearchQueryListener(MapViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextSubmit(String newQuery) {
        if (activity.searchView != null) {
            activity.searchView.clearFocus();
        }

        ConnectivityManager mgcm = (ConnectivityManager) activity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = mgcm.getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isConnected()) {
            Geocoder fwdGeocoder = new Geocoder(activity.context);
            try {
                // Asks for at most one address, and only the first is used.
                List<Address> listResAddrs = fwdGeocoder.getFromLocationName(newQuery, 1);
                if (listResAddrs != null && listResAddrs.size() != 0) {
                    activity.lastPosition = new LatLng(listResAddrs.get(0).getLatitude(), listResAddrs.get(0).getLongitude());
                    // Slot 0 holds the search marker; removing the old one first keeps only one on
                    // the map.
                    if (activity.markers[0] != null) {
                        activity.markers[0].remove();
                        activity.markers[0] = null;
                    }
                    BitmapDescriptor iconResource = BitmapDescriptorFactory.fromResource(R.drawable.mapview_icon_tap);
                    activity.markers[0] = activity.map.addMarker(new MarkerOptions().icon(iconResource).position(activity.lastPosition));
                    // Zoom 15 matches the level used for the current-location fix.
                    activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(activity.lastPosition, 15));
                } else {
                    activity.showToast(activity.getString(R.string.string_no_search_result));
                }
            } catch (IOException e) {
                activity.showToast(activity.getString(R.string.string_no_search_result));
                e.printStackTrace();
            }
        } else {
            activity.showToast(activity.getString(R.string.string_no_network_connection));
        }
        // Returning false lets the SearchView also run its default submit action.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Typing does nothing until submit; false leaves the default handling in place.
        return false;
    }
}
