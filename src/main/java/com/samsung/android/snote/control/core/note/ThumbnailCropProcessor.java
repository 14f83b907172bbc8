/*
 * Image-loader pre-processor that, when cropping is enabled, trims a decoded thumbnail to the
 * page's aspect ratio by keeping only its top rows.
 */
package com.samsung.android.snote.control.core.note;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

final class ThumbnailCropProcessor implements BitmapProcessor {
    final ThumbnailOptions options;

    ThumbnailCropProcessor(ThumbnailOptions thumbnailOptions) {
        this.options = thumbnailOptions;
    }

    @Override
    public final Bitmap process(Bitmap bitmap) {
        if (bitmap != null && this.options.cropToPage) {
            // Height is width × referenceHeight / referenceWidth, capped at the bitmap height;
            // e.g. a 300×600 bitmap with reference 1000×1500 keeps the top 450 rows.
            int scaledHeight = (int) (((float) (bitmap.getWidth() * this.options.referenceHeight)) / ((float) this.options.referenceWidth));
            int bottom = scaledHeight > bitmap.getHeight() ? bitmap.getHeight() : scaledHeight;
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bottom);
        }
        return bitmap;
    }
}
