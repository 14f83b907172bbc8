/*
 * Ends a page-grid drag when its animation finishes. The reorder offsets are cleared before
 * PageGridView.finishDrag runs.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.animation.Animation;

/**
 * PageGridView Animation Listener
 *
 */
final class PageGridAnimationListener implements Animation.AnimationListener {
    
    final PageGridView gridView;
    PageGridAnimationListener(PageGridView pageGridView) {
        super();
        this.gridView = pageGridView;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        // Clearing first means finishDrag sees no leftover offsets.
        this.gridView.setReorderOffsets(null);
        this.gridView.finishDrag();
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
        
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        
    }

}
