package com.samsung.android.snote.control.ui.filemanager;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.samsung.android.snote.R;

final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalScrollView view;
    
    ScrollGestureListener(final HorizontalScrollView view) {
        this.view = view;
    }
    
    @Override
    public final boolean onDown(final MotionEvent motionEvent) {
        // A touch counts only when it falls within the filled width of items: count times (width
        // plus margin) minus the last margin; 3 items 100 wide with 10 margin give 320 px. Note
        // mode also requires the item to be unlocked, and types 15 and 16 are refused.
        return (!this.view.folderInfo.showFolders || this.view.folderInfo.folderCount * (this.view.itemWidth + this.view.itemMargin) - this.view.itemMargin >= motionEvent.getX()) && (this.view.folderInfo.showFolders || this.view.folderInfo.noteCount * (this.view.itemWidth + this.view.itemMargin) - this.view.itemMargin >= motionEvent.getX()) && (this.view.folderInfo.showFolders || !this.view.folderInfo.lockedFlag) && (this.view.fileType == null || (this.view.fileType.type != 15 && this.view.fileType.type != 16)) && this.view.canHandleDown();
    }
    
    @Override
    public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, float n, final float n2) {
        // When every item fits on screen there is nothing to scroll, so the fling is used up here.
        if (this.view.adapter.getCount() <= this.view.visibleCount) {
            return true;
        }
        // Fling speed is capped at 700 per visible item either way; with 4 visible the range is
        // -2800 to 2800.
        if (n > 0.0f && n > this.view.visibleCount * 700) {
            n = this.view.visibleCount * 700;
        }
        if (n < 0.0f && n < -(this.view.visibleCount * 700)) {
            n = -this.view.visibleCount * 700;
        }
        return this.view.flingScroll(n);
    }
    
    @Override
    public final boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2) {
        if (this.view.adapter.getCount() > this.view.visibleCount) {
            HorizontalScrollView.setScrolling(this.view, true);
            this.view.getParent().requestDisallowInterceptTouchEvent(true);
            // Locked on the view because scrollOffset is shared with layout code.
            synchronized (this.view) {
                final HorizontalScrollView view = this.view;
                view.scrollOffset += (int)n;
            }
            this.view.requestLayout();
        }
        return true;
    }
    
    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
        final int childIndex = HorizontalScrollView.findChildIndexAt(this.view, motionEvent);
        if (childIndex != -1) {
            final View childAt = this.view.getChildAt(childIndex);
            // The image tag holds the item position; padding cells past the real folder or note
            // count are not clickable.
            if ((this.view.folderInfo.showFolders && ((Integer)((ThumbnailHolder)childAt.getTag()).imageView.getTag()).intValue() < this.view.folderInfo.folderCount) || (!this.view.folderInfo.showFolders && ((Integer)((ThumbnailHolder)childAt.getTag()).imageView.getTag()).intValue() < this.view.folderInfo.noteCount)) {
                if (!this.view.clickBusy && !this.view.fileType.isSupportedType() && this.view.fileType.type != 4 && this.view.fileType.type != 5) {
                    // clickBusy stops a click from starting again while one is still being
                    // handled.
                    this.view.clickBusy = true;
                    if (this.view.itemClickListener != null && childAt != null) {
                        childAt.playSoundEffect(0);
                        final Animation loadAnimation = AnimationUtils.loadAnimation(this.view.context, R.anim.note_click_in_ani);
                        final Animation loadAnimation2 = AnimationUtils.loadAnimation(this.view.context, R.anim.note_click_out_ani);
                        if (loadAnimation != null) {
                            loadAnimation.setFillAfter(true);
                            childAt.startAnimation(loadAnimation);
                        }
                        if (loadAnimation2 != null) {
                            loadAnimation2.setFillAfter(true);
                            childAt.startAnimation(loadAnimation2);
                        }
                        childAt.animate().setListener(null);
                        this.view.itemClickListener.onItemClick(this.view, childAt, (Integer)((ThumbnailHolder)childAt.getTag()).imageView.getTag(), childAt.getId());
                    }
                    this.view.clickBusy = false;
                }
                return true;
            }
        }
        return false;
    }
}
