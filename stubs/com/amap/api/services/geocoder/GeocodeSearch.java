/*
 * Stand-in for the AMap search SDK's GeocodeSearch under its plain name: the search stand-in c.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

public final class GeocodeSearch extends c {

    public GeocodeSearch(Context context) {
        super(context);
    }
}
