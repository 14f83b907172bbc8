/*
 * When an item's animation ends, posts a drag start for the stored list position 200 ms later,
 * using a new Handler on the calling thread's looper.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.os.Handler;

final class ListDragAnimationListener implements Animator.AnimatorListener {
    final FileManagerFragment fragment;
    final int position;

    ListDragAnimationListener(FileManagerFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator arg0) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator arg0) {
        // Animator also calls onAnimationEnd after a cancel, so the drag start is posted in that
        // case too; the checks in ListDragStartRunnable then decide whether to drag.
        Handler handler = new Handler();
        handler.postDelayed(new ListDragStartRunnable(this), 200L);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator arg0) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator arg0) {
    }
}
