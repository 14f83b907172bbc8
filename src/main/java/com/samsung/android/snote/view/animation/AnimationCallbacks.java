package com.samsung.android.snote.view.animation;

/**
 * Callbacks for animation lifecycle events.
 *
 */
public interface AnimationCallbacks {

    /**
     * will get called when slide in animation ends
     */
    void onSlideInDone();

    /**
     * will get called when slide out animation ends
     */
    void onSlideOutDone();

    /**
     * will get called when collapse animation completed.
     */
    void onCollapsed();

    /**
     * will get called when expanding animation completed
     */
    void onExpanded();

    void onReset();

    /**
     * Identifies the implementor as a string.
     */
    String getKey();

    /**
     * Receives the new padding and arrow size when the layout is resized.
     */
    void onResize(int actualOptionsPadding, int actualArrowSize);
}
