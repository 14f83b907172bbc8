/*
 * Carries one Artwork across a Parcel by writing its fields one at a time in writeToParcel and
 * reading them back in the Parcel constructor. Both must list the same fields in the same order
 * with the same types, since a Parcel has no field names; adding a field means changing both.
 * CREATOR is an ArtworkCreator.
 */
package com.samsung.android.snote.control.ui.penup.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.penup.model.Artwork;

public class ParcelableArtwork implements Parcelable {
    
    Artwork artwork;
    
    @SuppressWarnings("rawtypes")
    public static final Parcelable.Creator CREATOR = new ArtworkCreator();

    public ParcelableArtwork(Parcel in) {
        
        this.artwork = new Artwork();
        
        this.artwork.id = in.readString();
        this.artwork.ownerId = in.readString();
        this.artwork.setTitle(in.readString());
        this.artwork.setDescription(in.readString());
        // The favourite flag travels as a one-element boolean array, so the reader allocates
        // length 1 to match.
        boolean [] isFavouriteArray = new boolean[1];
        in.readBooleanArray(isFavouriteArray);
        this.artwork.favorite = isFavouriteArray[0];
        // ownerId is written twice, so it is read twice here; the second read overwrites the first
        // with the same value.
        this.artwork.ownerId = in.readString();
        this.artwork.appName = in.readString();
        this.artwork.thumbnailUrl = in.readString();
        this.artwork.imageUrl = in.readString();
        this.artwork.favoriteCount = in.readInt();
        this.artwork.fileUrl = in.readString();
        this.artwork.createdDate = in.readString();
        this.artwork.modifiedDate = in.readString();
        this.artwork.tags = in.readString();
        this.artwork.aspectRatio = in.readDouble();
    }

    @Override
    public int describeContents() {
        // 0 declares no file descriptors among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeString(artwork.id);
        out.writeString(artwork.ownerId);
        // title and description are read from fields here but restored through setters in the
        // constructor.
        out.writeString(artwork.title);
        out.writeString(artwork.description);
        out.writeBooleanArray(new boolean[]{artwork.favorite});
        out.writeString(artwork.ownerId);
        out.writeString(artwork.appName);
        out.writeString(artwork.thumbnailUrl);
        out.writeString(artwork.imageUrl);
        out.writeInt(artwork.favoriteCount);
        out.writeString(artwork.fileUrl);
        out.writeString(artwork.createdDate);
        out.writeString(artwork.modifiedDate);
        out.writeString(artwork.tags);
        out.writeDouble(artwork.aspectRatio);
    }
}
