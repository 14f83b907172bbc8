package com.samsung.android.snote.control.ui.editpage;

import android.view.animation.Animation;

/**
 * Ends a page drag once the dropped page has animated into its cell.
 */
final class DropAnimationListener implements Animation.AnimationListener {
    final PageGridView grid;

    DropAnimationListener(PageGridView pageGridView) {
        this.grid = pageGridView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.grid.finishDrag();
    }
}
