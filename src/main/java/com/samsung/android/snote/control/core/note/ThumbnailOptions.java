package com.samsung.android.snote.control.core.note;

import android.graphics.Bitmap;

import com.d.a.b.d_2;
import com.d.a.b.e_2;
import com.samsung.android.snote.R;

/**
 * Thumbnail display settings; every placeholder uses the same background drawable.
 */
public final class ThumbnailOptions {
    final boolean cropToPage;
    public final d_2 displayOptions;
    final int referenceHeight;
    final int referenceWidth;

    public ThumbnailOptions(boolean cropToPage, int referenceWidth, int referenceHeight) {
        e_2 builder = new e_2();
        builder.a = R.drawable.bg_thumbnail_00;
        builder.b = R.drawable.bg_thumbnail_00;
        builder.c = R.drawable.bg_thumbnail_00;
        builder.e_3 = true;
        builder.f = true;
        // RGB_565 halves memory per pixel; thumbnails need no alpha.
        e_2 configured = builder.a(Bitmap.Config.RGB_565);
        configured.g = com.d.a.b.a.e.IN_SAMPLE_INT;
        // The processor reads this object's fields later, so it is safe to create it here before
        // they are assigned.
        configured.k = new ThumbnailCropProcessor(this);
        this.displayOptions = configured.a();
        this.cropToPage = cropToPage;
        this.referenceWidth = referenceWidth;
        this.referenceHeight = referenceHeight;
    }
}
