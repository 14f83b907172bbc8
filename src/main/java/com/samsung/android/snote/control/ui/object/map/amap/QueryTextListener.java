/*
 * Turns a submitted search query into a geocode request when a network is connected, or into a
 * toast when none is. The activity is passed to the search constructor and also stored in its d_3
 * field before the query is sent.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import android.content.Context;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.SearchView;

import com.samsung.android.snote.R;

final class QueryTextListener implements SearchView.OnQueryTextListener {
    final AMapMapViewActivity activity;

    QueryTextListener(AMapMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    final public boolean onQueryTextChange(String newText) {
        // Returning false lets the search view handle text changes with its default behaviour.
        return false;
    }

    @Override
    final public boolean onQueryTextSubmit(String query) {
        if (this.activity.searchView != null) {
            this.activity.searchView.clearFocus();
        }
        // getActiveNetworkInfo can return null when no network is active, and that case is treated
        // like a disconnected network.
        NetworkInfo networkInfo = ((ConnectivityManager) this.activity.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new Geocoder(this.activity.context);
            // The query text and the activity's address go into the query object. A new search
            // object replaces geocodeSearch on each submit.
            com.amap.api.services.geocoder.a_2 geocodeQuery = new com.amap.api.services.geocoder.a_2(query, this.activity.address);
            this.activity.geocodeSearch = new com.amap.api.services.geocoder.c(this.activity);
            this.activity.geocodeSearch.d_3 = this.activity;
            this.activity.geocodeSearch.a(geocodeQuery);
        } else {
            AMapMapViewActivity.showToast(this.activity, this.activity.getString(R.string.string_no_network_connection));
        }
        // Returning false leaves further submit handling to the search view as well.
        return false;
    }
}
