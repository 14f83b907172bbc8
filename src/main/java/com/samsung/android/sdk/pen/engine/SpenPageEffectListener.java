package com.samsung.android.sdk.pen.engine;

/**
 * Told when a page turn effect finishes.
 */
public interface SpenPageEffectListener {
    void onFinish();
}
