/*
 * Animator listener that waits for a view animation to end, then asks the fragment to remove the
 * items at the stored positions and makes the stored views fully opaque again. Start, repeat and
 * cancel do nothing, so removal happens only through onAnimationEnd.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

final class AnimationEndListener implements Animator.AnimatorListener {
    final View animatedView;
    ArrayList<View> items;
    final FileManagerFragment fragment;
    final ArrayList<Integer> positions;

    public AnimationEndListener(FileManagerFragment fileManagerFragment, View v, ArrayList<Integer> arr, ArrayList<View> views) {
        this.fragment = fileManagerFragment;
        this.animatedView = v;
        this.positions = arr;
        this.items = views;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        // Detaches this listener from the view's animator first, so later animations on the same
        // view do not repeat this removal.
        this.animatedView.animate().setListener(null);
        this.fragment.removeItemsAndRefresh(this.positions);
        // Opacity is restored only after the items are removed, and null entries in the view list
        // are skipped.
        Iterator<View> it = this.items.iterator();
        while (it.hasNext()) {
            View v = it.next();
            if (v != null) {
                v.setAlpha(1.0f);
            }
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animation) {
    }
}
