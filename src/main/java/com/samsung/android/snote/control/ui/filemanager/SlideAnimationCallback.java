/*
 * Callback for SlideAnimator's start, end and cancel events; end and cancel also receive the
 * animator's current animation state.
 */
package com.samsung.android.snote.control.ui.filemanager;

public interface SlideAnimationCallback {
    void onSlideStart();

    void onSlideEnd(int animationState);

    void onSlideCancel(int animationState);
}
