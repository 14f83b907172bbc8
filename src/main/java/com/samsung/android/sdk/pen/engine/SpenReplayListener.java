package com.samsung.android.sdk.pen.engine;

/**
 * Follows the replay of a page's drawing.
 */
public interface SpenReplayListener {
    void onProgressChanged(int progress, int total);

    void onCompleted();
}
