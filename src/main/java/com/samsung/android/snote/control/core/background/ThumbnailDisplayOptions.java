/*
 * Builds one image-loader option set for background thumbnails. The same placeholder drawable
 * shows while loading, for an empty URI and on failure. Images are cached in memory and on disk,
 * decoded as RGB_565 and shown without rescaling.
 */
package com.samsung.android.snote.control.core.background;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.samsung.android.snote.R;

/**
 * Display options for background thumbnails.
 * 
 */
public final class ThumbnailDisplayOptions {

    public final DisplayImageOptions imageOptions;

    public ThumbnailDisplayOptions() {

        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        builder.showImageOnLoading(R.drawable.bg_thumbnail_00);
        builder.showImageForEmptyUri(R.drawable.bg_thumbnail_00);
        builder.showImageOnFail(R.drawable.bg_thumbnail_00);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        // RGB_565 stores two bytes per pixel and no alpha channel, half the memory of ARGB_8888.
        final DisplayImageOptions.Builder configuredBuilder = builder.bitmapConfig(Bitmap.Config.RGB_565);
        configuredBuilder.imageScaleType(ImageScaleType.NONE);

        this.imageOptions = configuredBuilder.build();
    }
}
