/*
 * Gives page-grid items press feedback and turns a completed tap into a click. On down it
 * remembers the child under the finger and records the touch point for dragging and scrolling;
 * moving onto another child cancels the press. On up or cancel, the press-out animation carries a
 * TouchAnimationListener that reports the click for the item under the finger at release. Events
 * are consumed while the grid is animating; otherwise false is returned so the grid's own handling
 * continues.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.samsung.android.snote.R;

/**
 * PageGridView Touch Listener
 *
 */
final class PageGridTouchListener implements View.OnTouchListener {
    
    final PageGridView gridView;
    PageGridTouchListener(PageGridView pageGridView) {
        this.gridView = pageGridView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int position = this.gridView.pointToPosition(x, y);

        // Returning true consumes the event, so no press or drag state changes while an animation
        // runs.
        if (this.gridView.processingAnimation || this.gridView.animating) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both animations are loaded fresh on each down, and the up and move steps reuse
                // this press's press-out animation.
                this.gridView.itemPressInAnimation =
                        AnimationUtils.loadAnimation(this.gridView.context, R.anim.note_click_in_ani);
                this.gridView.itemPressOutAnimation =
                        AnimationUtils.loadAnimation(this.gridView.context, R.anim.note_click_out_ani);

                this.gridView.itemPressInAnimation.setFillAfter(true);
                this.gridView.itemPressOutAnimation.setFillAfter(true);

                this.gridView.pressedItemView = this.gridView.getChildAt(position - this.gridView.getFirstVisiblePosition());

                if (this.gridView.pressedItemView != null) {
                    // In edit mode the pressed item gets no animation.
                    if (((PageViewAdapter) this.gridView.getAdapter()).getEditMode() != PageListFragment.EditMode.EDIT) {
                        this.gridView.pressedItemView.startAnimation(this.gridView.itemPressInAnimation);
                    }
                }
                
                x = (int) event.getX();
                y = (int) event.getY();
       
                this.gridView.setDragX(x);
                this.gridView.setDragY(y);
               
                // Every ACTION_DOWN stores the touch point, even when no item was hit.
                PageGridView.setSavedScroll(this.gridView, x, y);
              
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.gridView.pressedItemView == null) {
                    return false;
                }

                // The position used is the one under the finger at release, not the one first
                // pressed.
                this.gridView.itemPressOutAnimation.setAnimationListener(
                        new TouchAnimationListener(this, position));

                // The click is reported only from the animation's end, so in edit mode this path
                // reports no click.
                if (((PageViewAdapter) this.gridView.getAdapter()).getEditMode() != PageListFragment.EditMode.EDIT) {
                    this.gridView.pressedItemView.startAnimation(this.gridView.itemPressOutAnimation);
                }
                this.gridView.pressedItemView = null;
                break;

            case MotionEvent.ACTION_MOVE: {
                View v2 = this.gridView.getChildAt(position - this.gridView.getFirstVisiblePosition());
                
                if (v2 != null && this.gridView.pressedItemView != null) {
                    // Sliding onto a different item drops the press, so a later up returns false
                    // without a click.
                    if (this.gridView.pressedItemView != v2) {
                        if (((PageViewAdapter) this.gridView.getAdapter()).getEditMode() != PageListFragment.EditMode.EDIT) {
                            this.gridView.pressedItemView.startAnimation(this.gridView.itemPressOutAnimation);
                        }
                        this.gridView.pressedItemView = null;
                    }
                } 

                break;
            }
        }

        return false;
    }
}
