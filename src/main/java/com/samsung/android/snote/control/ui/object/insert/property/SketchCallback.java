/*
 * Declares what the sketch panel needs from its host: the source bitmap and crop rect, thumbnail
 * creation, applying an effect and a completion notice.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface SketchCallback {
    Bitmap getSourceBitmap();

    Bitmap createThumbnail(Bitmap bitmap, int typeIds, int flag);

    void applyEffect(int paramEffectID);

    RectF getCropRect2();

    void onEffectApplied();
}
