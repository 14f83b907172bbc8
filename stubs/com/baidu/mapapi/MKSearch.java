/*
 * Stand-in for the Baidu map SDK's MKSearch (the online search service is not rebuilt): geocoding
 * hands on to the platform Geocoder; a walking route cannot be had here and is reported back as
 * an error.
 */
package com.baidu.mapapi;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

public class MKSearch {

    /** Error code reported when a search finds nothing or its service cannot be reached. */
    public static final int ERROR_RESULT_NOT_FOUND = 100;

    private BMapManager manager;
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.manager = manager;
        this.listener = listener;
        return true;
    }

    public int geocode(String address, String city) {
        MKAddrInfo info = null;
        try {
            List<Address> found = new Geocoder(manager.getApplication()).getFromLocationName(address, 1);
            if (found != null && !found.isEmpty()) {
                info = new MKAddrInfo();
                info.geoPt = new GeoPoint((int) Math.round(found.get(0).getLatitude() * 1e6),
                        (int) Math.round(found.get(0).getLongitude() * 1e6));
                info.strAddr = address;
            }
        } catch (IOException e) {
            info = null;
        }
        listener.onGetAddrResult(info, info != null ? 0 : ERROR_RESULT_NOT_FOUND);
        return 0;
    }

    public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        listener.onGetWalkingRouteResult(null, ERROR_RESULT_NOT_FOUND);
        return 0;
    }
}
