/*
 * Stand-in for the AMap SDK's parcel creator of GeoPoint (engine internals): reads the micro-degrees
 * that GeoPoint writes.
 */
package com.amap.api.engine;

import android.os.Parcel;
import android.os.Parcelable;

final class GeoPointCreator implements Parcelable.Creator<GeoPoint> {

    @Override
    public GeoPoint createFromParcel(Parcel parcel) {
        return new GeoPoint(parcel, (byte) 0);
    }

    @Override
    public GeoPoint[] newArray(int size) {
        return new GeoPoint[size];
    }
}
