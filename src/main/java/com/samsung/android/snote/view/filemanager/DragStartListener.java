/*
 * When a picked-up row's animation ends, only the given bounds of the list are redrawn, and only
 * if the list's current drag still runs that same animation.
 */
package com.samsung.android.snote.view.filemanager;

import android.graphics.Rect;
import android.view.animation.Animation;

import com.samsung.android.snote.view.animation.MoveAnimation;

/** Redraws a category list's picked-up row once its pick-up animation has played. */
final class DragStartListener implements Animation.AnimationListener {
    private final CategoryListView listView;
    private final MoveAnimation animation;
    private final Rect bounds;

    DragStartListener(CategoryListView listView, MoveAnimation animation, Rect bounds) {
        this.listView = listView;
        this.animation = animation;
        this.bounds = bounds;
    }

    @Override
    public void onAnimationStart(Animation a) {
    }

    @Override
    public void onAnimationEnd(Animation a) {
        // Once DropRunnable has cleared dragView, or another animation drives it, this late end
        // event redraws nothing.
        if (listView.dragView != null && listView.dragView.animation == animation) {
            listView.invalidate(bounds);
        }
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }
}
