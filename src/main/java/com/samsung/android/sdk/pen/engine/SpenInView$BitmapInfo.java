package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A bitmap handed to the engine with the page rect it covers and its x and y ratios.
 */
class SpenInView$BitmapInfo {
    Bitmap bitmap;
    RectF rect;
    float ratioX;
    float ratioY;
}
