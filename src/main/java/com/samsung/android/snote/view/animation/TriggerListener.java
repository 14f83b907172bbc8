package com.samsung.android.snote.view.animation;

/**
 * Fired at a point the animation itself defines, not necessarily at its end.
 */
public interface TriggerListener {

    /**
     * Called when the animation generates a trigger.
     */
    void onTrigger();
}
