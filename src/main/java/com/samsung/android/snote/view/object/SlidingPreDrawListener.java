package com.samsung.android.snote.view.object;

import android.view.ViewTreeObserver;

/**
 * Applies a fraction set on a SlidingFrameLayout before it was laid out: on the first draw after
 * layout it unregisters itself and sets the fraction again, now that the height is known.
 */
final class SlidingPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final SlidingFrameLayout layout;

    SlidingPreDrawListener(SlidingFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw() {
        layout.getViewTreeObserver().removeOnPreDrawListener(this);
        layout.preDrawListener = null;
        layout.setYFraction(layout.getYFraction());
        return true;
    }
}
