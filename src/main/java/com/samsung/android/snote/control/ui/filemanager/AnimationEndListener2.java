/*
 * Finishes an item-removal animation. When the animation on the given view ends, the listener
 * detaches itself, sets each item view back to full opacity, and asks the fragment to remove the
 * items at the selected positions.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.view.View;

import java.util.ArrayList;

final class AnimationEndListener2 implements Animator.AnimatorListener {

    final FileManagerFragment fragment;
    final View animatedView;
    final ArrayList<Integer> selectedPositions;
    ArrayList<View> itemViews;

    public AnimationEndListener2(FileManagerFragment owner, View view, ArrayList<Integer> positions, ArrayList<View> views) {
        fragment = owner;
        animatedView = view;
        selectedPositions = positions;
        itemViews = views;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {

        // The view's animator is reused by the view, so clearing the listener stops this callback
        // from firing on later animations of the same view.
        animatedView.animate().setListener(null);

        for (View view : itemViews) {

            // Null entries in the view list are skipped.
            if (view != null) {
                view.setAlpha(1.0f);
            }
        }
        fragment.removeAnimatedItems(selectedPositions);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Do nothing
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // Do nothing
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Do nothing
    }
}
