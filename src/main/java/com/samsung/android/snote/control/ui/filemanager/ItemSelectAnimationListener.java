/*
 * Completes a long-press selection animation on a file-manager item. Unless the animation was
 * cancelled, it scales the view back over 120 ms with a listener that may start a grid drag,
 * registers quick connect, starts operation 21 and refreshes the action bar.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.view.View;

final class ItemSelectAnimationListener implements Animator.AnimatorListener {
    final FileManagerFragment fragment;
    /**
     * Set on cancel; it stops the end handler, which Animator still calls after a cancel, from
     * selecting the item.
     */
    boolean cancelled;
    final int position;
    final View view;

    ItemSelectAnimationListener(FileManagerFragment fragment, View view, int position) {
        this.fragment = fragment;
        this.cancelled = false;
        this.view = view;
        this.position = position;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator arg0) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator arg0) {
        if (!this.cancelled) {
            // This object is passed to GridDragStartListener so that, when deciding to drag, it
            // can read the fragment and this listener's position.
            this.view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).setListener(new GridDragStartListener(this));
            this.fragment.registerQuickConnect();
            // The operation uses the fragment's currentPosition, not this listener's position
            // field.
            this.fragment.startOperation(21, this.fragment.currentPosition);
            this.fragment.updateActionBar();
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator arg0) {
        this.cancelled = true;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator arg0) {
    }
}
