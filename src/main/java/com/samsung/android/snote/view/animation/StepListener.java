package com.samsung.android.snote.view.animation;

/**
 * onPrepare runs before a step and onFinish after it.
 */
public interface StepListener {
    /**
     * Called before the step.
     */
    void onPrepare();

    /**
     * Called when the step finishes.
     */
    void onFinish();

}
