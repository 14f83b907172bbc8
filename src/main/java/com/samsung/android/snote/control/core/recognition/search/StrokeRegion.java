/*
 * Holds one match's bounding box of stroke points and its largest pen size.
 */
package com.samsung.android.snote.control.core.recognition.search;

import android.graphics.RectF;

public final class StrokeRegion {
    public RectF rect;
    public float maxSize = 0;

    public StrokeRegion() {
    }
}
