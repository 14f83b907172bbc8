/*
 * Plain mutable holder with a getter and setter for each field. Nothing is checked or converted,
 * so every value is null until its setter is called.
 */
package com.samsung.android.snote.control.ui.object.youtubelist;

import android.graphics.Bitmap;

/**
 * One video of a YouTube search result as GoogleYoutubeParser reads it: its id, texts and the
 * thumbnail that is downloaded afterwards.
 */
public class YouTubeListData {
    private String id;
    /**
     * The update time is kept as the text read, not as a date.
     */
    private String updated;
    private String title;
    private String description;
    /**
     * Kept as text rather than parsed into a number.
     */
    private String viewCount;
    private String author;
    /**
     * Null until the thumbnail is downloaded and set.
     */
    private Bitmap thumbnail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
