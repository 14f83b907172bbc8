/*
 * Reports a tap on a page-grid item when its press-out animation ends, using the position captured
 * at release. It first detaches itself from the animation, and it sends no click while the grid is
 * touch-scrolling.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.animation.Animation;

/**
 * PageGridView Touch AnimationListener
 *
 */
final class TouchAnimationListener implements Animation.AnimationListener {

    final PageGridTouchListener parent;
    final int position;
    
    TouchAnimationListener(PageGridTouchListener pageGridTouchListener, int p) {
        super();
        this.parent = pageGridTouchListener;
        this.position = p;
    }
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        this.parent.gridView.itemPressOutAnimation.setAnimationListener(null);

        if (this.parent.gridView.itemTouchEndListener != null) {
            // A release that ends a scroll gesture does not count as a click.
            if (!this.parent.gridView.touchScrolling) {
                this.parent.gridView.itemTouchEndListener.onPageClick(this.position);
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        
    }
    
}
