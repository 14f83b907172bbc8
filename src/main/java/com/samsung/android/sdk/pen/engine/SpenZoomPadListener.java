package com.samsung.android.sdk.pen.engine;

/**
 * Told when the zoom pad stops.
 */
public interface SpenZoomPadListener {
    void onStop();
}
