/*
 * Parcelable.Creator for ParcelableArtwork. createFromParcel hands the parcel to its constructor,
 * and newArray gives an empty typed array that Parcel fills when reading arrays.
 */
package com.samsung.android.snote.control.ui.penup.detail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ParcelableArtwork from its parcel.
 */
final class ArtworkCreator implements Parcelable.Creator<ParcelableArtwork> {
    @Override
    public ParcelableArtwork createFromParcel(Parcel in) {
        return new ParcelableArtwork(in);
    }

    @Override
    public ParcelableArtwork[] newArray(int size) {
        return new ParcelableArtwork[size];
    }
}
