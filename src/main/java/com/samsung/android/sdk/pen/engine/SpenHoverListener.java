package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sees each pen hover over the canvas; returning true keeps the canvas from handling it.
 */
public interface SpenHoverListener {
    boolean onHover(View view, MotionEvent event);
}
