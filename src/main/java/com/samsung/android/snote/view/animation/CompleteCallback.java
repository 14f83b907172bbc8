package com.samsung.android.snote.view.animation;

/**
 * Notified when an animation step completes.
 *
 */
public interface CompleteCallback {

    /**
     * Called when the animation step finishes.
     */
    void onComplete();
}
