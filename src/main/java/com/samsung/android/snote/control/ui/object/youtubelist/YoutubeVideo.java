package com.samsung.android.snote.control.ui.object.youtubelist;

import android.graphics.Bitmap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One video of a YouTube feed as YoutubeListLoader reads it; ThumbnailLoader fills the thumbnail.
 */
public class YoutubeVideo {
    public String id;
    public Date updated;
    public String title;
    public String description;
    public String viewCount;
    public String uploader;
    public Bitmap thumbnail;

    /** Reads a feed time such as "2013-05-01T12:30:00.000Z" (UTC); null when it has another form. */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
