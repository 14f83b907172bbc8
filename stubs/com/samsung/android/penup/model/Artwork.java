/*
 * Stand-in for the PEN.UP SDK's artwork: a picture posted to the service, with its metadata.
 */
package com.samsung.android.penup.model;

public class Artwork extends ApiItem {
    public String ownerId;
    public String title;
    public String description;
    public boolean favorite;
    public String appName;
    public String thumbnailUrl;
    public String imageUrl;
    public int favoriteCount;
    public String fileUrl;
    public String createdDate;
    public String modifiedDate;
    public String tags;
    public double aspectRatio;
    public String collectionId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
