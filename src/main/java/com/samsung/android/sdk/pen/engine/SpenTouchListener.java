package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sees each touch on the canvas first; returning true keeps the canvas from handling it.
 */
public interface SpenTouchListener {
    boolean onTouch(View view, MotionEvent event);
}
