/*
 * Finishes the tap animation on a favorites item. When the animation ends normally, it scales the
 * view back to full size over 150 ms and hands the FileInfo to the fragment's onFileItemSelected.
 * A cancelled animation does neither.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.view.View;

import com.samsung.android.snote.control.core.filemanager.FileInfo;

final class ItemScaleAnimationListener implements Animator.AnimatorListener {
    final FavoriteFragment fragment;
    /**
     * Set in onAnimationCancel. Animator also calls onAnimationEnd after a cancel, so this flag
     * keeps a cancelled tap from selecting the file.
     */
    boolean cancelled;
    final View view;
    final FileInfo fileInfo;

    ItemScaleAnimationListener(FavoriteFragment fragment, View view, FileInfo mf) {
        this.fragment = fragment;
        this.cancelled = false;
        this.view = view;
        this.fileInfo = mf;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator arg0) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator arg0) {
        if (!this.cancelled) {
            // Clearing the listener keeps the scale-back from re-entering onAnimationEnd on this
            // object.
            this.view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).setListener(null);
            FavoriteFragment.onFileItemSelected(this.fragment, this.fileInfo);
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
