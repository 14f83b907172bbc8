/*
 * Carries the pan offset, zoom ratio and frame rectangle that a listener fills in through
 * onRequestCoordinateInfo. reset returns them to no pan, a zoom of 1 and an empty frame.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.RectF;

public class SpenControlBase$CoordinateInfo {
    public RectF frameRect;
    public PointF pan;
    public float zoomRatio;

    public SpenControlBase$CoordinateInfo() {
        this.pan = new PointF();
        this.frameRect = new RectF();
        reset();
    }

    public void reset() {
        this.pan.set(0.0f, 0.0f);
        this.zoomRatio = 1.0f;
        this.frameRect.set(0.0f, 0.0f, 0.0f, 0.0f);
    }
}
