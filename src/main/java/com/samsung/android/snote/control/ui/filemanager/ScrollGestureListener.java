/*
 * Turns gestures on a HorizontalScrollView of thumbnails into scrolling, flinging and item clicks.
 * The active item count is items.pageCount when items.checked is set, and items.type otherwise. A
 * press past the last real item is refused, and so is any press in operation modes 15 or 16.
 * Scrolling and flinging move the strip only when the adapter has more items than maxItemCount.
 */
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
        // Accepts the press only when x lies within the occupied width, when an unchecked favorite
        // is not shown and when the mode allows it; stopFling runs last, only if everything else
        // passes. The occupied width is the count times (itemWidth + itemSpacing) minus one
        // trailing spacing, so 3 items of width 100 with spacing 10 give 320, and x = 330 is
        // refused.
        return (!this.view.items.checked || this.view.items.pageCount * (this.view.itemWidth + this.view.itemSpacing) - this.view.itemSpacing >= motionEvent.getX()) && (this.view.items.checked || this.view.items.type * (this.view.itemWidth + this.view.itemSpacing) - this.view.itemSpacing >= motionEvent.getX()) && (this.view.items.checked || !this.view.items.favorite) && (this.view.operationMode == null || (this.view.operationMode.type != 15 && this.view.operationMode.type != 16)) && this.view.stopFling();
    }
    
    @Override
    public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, float n, final float n2) {
        // When every item fits, the fling is consumed without moving anything.
        if (this.view.adapter.getCount() <= this.view.maxItemCount) {
            return true;
        }
        // Velocity is clamped to maxItemCount times 700 in either direction: with maxItemCount 4,
        // 5000 becomes 2800 and -5000 becomes -2800.
        if (n > 0.0f && n > this.view.maxItemCount * 700) {
            n = this.view.maxItemCount * 700;
        }
        if (n < 0.0f && n < -(this.view.maxItemCount * 700)) {
            n = -this.view.maxItemCount * 700;
        }
        return this.view.fling(n);
    }
    
    @Override
    public final boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2) {
        if (this.view.adapter.getCount() > this.view.maxItemCount) {
            HorizontalScrollView.setNeedsRelayout(this.view, true);
            // Stops the parent from taking over the horizontal drag; the distance is added to
            // scrollOffset under the view's lock, and requestLayout follows.
            this.view.getParent().requestDisallowInterceptTouchEvent(true);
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
            // The tapped cell's position comes from the Integer tag on its holder's imageView and
            // must be below the active count, so filler cells added by ThumbnailAdapter.getCount
            // are not clickable.
            if ((this.view.items.checked && ((Integer)((ThumbnailHolder)childAt.getTag()).imageView.getTag()).intValue() < this.view.items.pageCount) || (!this.view.items.checked && ((Integer)((ThumbnailHolder)childAt.getTag()).imageView.getTag()).intValue() < this.view.items.type)) {
                // Supported mode types and types 4 and 5 block the click, but the tap is still
                // reported as handled.
                if (!this.view.touchBlocked && (this.view.operationMode == null || (!this.view.operationMode.isSupportedType() && this.view.operationMode.type != 4 && this.view.operationMode.type != 5))) {
                    // touchBlocked stops a click from starting again while one is still being
                    // handled.
                    this.view.touchBlocked = true;
                    if (this.view.itemClickListener != null && childAt != null) {
                        // Sound effect 0 is SoundEffectConstants.CLICK.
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
                    this.view.touchBlocked = false;
                }
                return true;
            }
        }
        return false;
    }
}
