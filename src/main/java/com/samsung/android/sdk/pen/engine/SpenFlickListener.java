package com.samsung.android.sdk.pen.engine;

/**
 * Told of a flick across the canvas; returning true consumes it.
 */
public interface SpenFlickListener {
    int DIRECTION_LEFT = 1;
    int DIRECTION_RIGHT = 2;

    boolean onFlick(int direction);
}
