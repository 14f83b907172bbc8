package com.samsung.android.sdk.pen.engine;

/**
 * Told of the canvas's pan (x, y) and zoom ratio after each change.
 */
public interface SpenZoomListener {
    void onZoom(float panX, float panY, float zoomRatio);
}
