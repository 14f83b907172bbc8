package com.samsung.android.snote.control.core.background;

import android.graphics.Bitmap;

import com.d.a.b.a.e;
import com.d.a.b.d_2;
import com.d.a.b.e_2;
import com.samsung.android.snote.R;

/**
 * Display options for background thumbnails.
 * 
 */
public final class ThumbnailDisplayOptions {

    /**
     * Built once per instance and meant to be handed to the image loader for thumbnail requests.
     */
    public final d_2 displayOptions;

    public ThumbnailDisplayOptions() {

        final e_2 builder = new e_2();

        // The same placeholder drawable is set for the three image slots of the builder.
        builder.a = R.drawable.bg_thumbnail_00;
        builder.b = R.drawable.bg_thumbnail_00;
        builder.c = R.drawable.bg_thumbnail_00;
        builder.e_3 = true;
        builder.f = true;
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves thumbnail memory at the cost
        // of alpha.
        final e_2 configuredBuilder = builder.a(Bitmap.Config.RGB_565);
        configuredBuilder.g = e.NONE;

        this.displayOptions = configuredBuilder.a();
    }
}
