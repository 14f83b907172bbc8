/*
 * Builds Universal Image Loader display options for note thumbnails. They use one placeholder
 * drawable while loading, for empty URIs and on failure. They cache in memory and on disk, decode
 * as RGB_565 with integer subsampling, and crop with a pre-processor that reads this object's page
 * dimensions.
 */
package com.samsung.android.snote.control.core.note;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.samsung.android.snote.R;

public final class ThumbnailOptions {
    final boolean cropToPage;
    public final DisplayImageOptions displayOptions;
    final int referenceHeight;
    final int referenceWidth;

    public ThumbnailOptions(boolean cropToPage, int referenceWidth, int referenceHeight) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.bg_thumbnail_00);
        builder.showImageForEmptyUri(R.drawable.bg_thumbnail_00);
        builder.showImageOnFail(R.drawable.bg_thumbnail_00);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        DisplayImageOptions.Builder configured = builder.bitmapConfig(Bitmap.Config.RGB_565);
        configured.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        // The processor reads this object's fields only when an image is processed, which happens
        // after the assignments below.
        configured.preProcessor(new ThumbnailCropProcessor(this));
        this.displayOptions = configured.build();
        this.cropToPage = cropToPage;
        this.referenceWidth = referenceWidth;
        this.referenceHeight = referenceHeight;
    }
}
