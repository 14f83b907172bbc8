/*
 * Runs after the scale-back animation of a long-pressed item. If dragging is allowed, the fragment
 * is still in grid mode and the grid is in touch mode, it starts dragging the item at the
 * selecting listener's position.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;

import com.samsung.android.snote.control.core.common.ViewType;

final class GridDragStartListener implements Animator.AnimatorListener {
    final ItemSelectAnimationListener listener;

    GridDragStartListener(ItemSelectAnimationListener listener) {
        this.listener = listener;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator arg0) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator arg0) {
        // All three conditions are re-checked at animation end because the mode or the input state
        // can change during the 120 ms scale-back.
        if (this.listener.fragment.isDragAllowed() && this.listener.fragment.viewType == ViewType.VIEW_TYPE_GRID && this.listener.fragment.gridView.getTouchMode()) {
            // The drag starts before the dragging flag is set, in the same order as the list path
            // in ListDragStartRunnable.
            this.listener.fragment.gridView.startDragAt(this.listener.position);
            this.listener.fragment.gridView.setDragging(true);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator arg0) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator arg0) {
    }
}
