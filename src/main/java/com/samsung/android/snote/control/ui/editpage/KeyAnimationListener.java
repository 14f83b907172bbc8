/*
 * Finishes an Enter-key press on the page grid. When the press-out animation ends, it detaches
 * itself, reports a click on the selected item and clears the lock that PageGridKeyListener set on
 * key down.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.animation.Animation;

/**
 * PageGridView KeyAnimationListener
 *
 */
final class KeyAnimationListener implements Animation.AnimationListener {

    final PageGridKeyListener parent;
    KeyAnimationListener(PageGridKeyListener pageGridKeyListener) {
        super();
        this.parent = pageGridKeyListener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.parent.gridView.itemPressOutAnimation.setAnimationListener(null);

        if (this.parent.gridView.itemTouchEndListener != null) {
            this.parent.gridView.itemTouchEndListener.onPageClick(this.parent.gridView.getSelectedItemPosition());
        }
        this.parent.gridView.longClickDisabled = false;
       
        // Restores the touch listener that the key-down handler removed while the press was in
        // progress.
        this.parent.gridView.setOnTouchListener(this.parent.gridView.touchListener);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        
    }
    
}
