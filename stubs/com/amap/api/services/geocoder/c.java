/*
 * Stand-in for the AMap search SDK's geocode search under its short name (GeocodeSearch is the
 * plain name; the online search service is not rebuilt): a geocode hands on to the platform
 * Geocoder and gives its listener (d_3) the places found, none when the lookup fails.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class c {

    /** The most places a geocode returns. */
    private static final int MAX_RESULTS = 10;

    /** The listener that gets the results. */
    public e d_3;
    private final Context context;

    public c(Context context) {
        this.context = context;
    }

    /** Looks the query's place name up and hands the places found to the listener. */
    public void a(a_2 query) {
        List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
        try {
            List<Address> addresses = new Geocoder(context).getFromLocationName(query.locationName, MAX_RESULTS);
            if (addresses != null) {
                for (Address address : addresses) {
                    if (address.hasLatitude() && address.hasLongitude()) {
                        found.add(new GeocodeAddress(new LatLonPoint(address.getLatitude(), address.getLongitude())));
                    }
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            found.clear();
        }
        if (d_3 != null) {
            d_3.a(new b_2(found));
        }
    }
}
