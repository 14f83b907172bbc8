package com.samsung.android.sdk.pen.engine;

/**
 * What the scale gesture detector is doing: nothing, pinch zooming, or scrolling on after a fling.
 */
enum SpenSmartScaleGestureDetector$State {
    IDLE_STATE,
    ZOOM_STATE,
    FLING_STATE
}
