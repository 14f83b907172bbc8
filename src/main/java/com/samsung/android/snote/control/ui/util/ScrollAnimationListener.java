/*
 * Waits for the end of the landscape icon rotation and then scrolls the page to the bottom; start
 * and repeat events are ignored.
 */
package com.samsung.android.snote.control.ui.util;

import android.view.animation.Animation;

final class ScrollAnimationListener implements Animation.AnimationListener {

    final LandscapeToggleClickListener host;

    ScrollAnimationListener(LandscapeToggleClickListener landscapeToggleClickListener) {
        this.host = landscapeToggleClickListener;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Posting queues the scroll on the view's message loop, so it runs after this callback
        // returns rather than inside it.
        this.host.fragment.portraitScrollView.post(new ScrollToBottomTask(this.host.fragment));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
