/*
 * Behaves like NoteAnimationCancelListener: both end and cancel reset NoteActionBar.animating to
 * false, which releases the guard that onScrollEnd sets before animating the preset pens.
 */
package com.samsung.android.snote.control.ui.note;

import android.animation.Animator;

/**
 * This class handles onAnimationEnd
 */
final class NoteAnimationEndListener implements Animator.AnimatorListener {
    /**
     * Views of Action Bar
     */
    final NoteActionBar noteView;

    /**
     * Constructor
     *
     * @param noteView views of Action Bar
     */
    NoteAnimationEndListener(final NoteActionBar noteView) {
        this.noteView = noteView;

    }

    @Override
    public final void onAnimationCancel(final Animator arg0) {
        // Handling cancel too keeps the flag from staying true when the animation is stopped
        // early.
        this.noteView.animating = false;
    }

    @Override
    public final void onAnimationEnd(final Animator arg0) {
        this.noteView.animating = false;

    }

    @Override
    public final void onAnimationRepeat(final Animator arg0) {
    }

    @Override
    public final void onAnimationStart(final Animator arg0) {
    }

}
