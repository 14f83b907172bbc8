/*
 * Clears the action bar's animating flag when an animator ends or is cancelled, so code that
 * checks that flag, such as onScrollEnd, can start a new animation. Start and repeat events are
 * ignored.
 */
package com.samsung.android.snote.control.ui.note;

import android.animation.Animator;

/**
 * This class handles AnimatorListener
 */
final class NoteAnimationCancelListener implements Animator.AnimatorListener {
    /**
     * views of Action Bar
     */
    final NoteActionBar noteView;

    /**
     * Constructor
     *
     * @param noteView views of Action Bar
     */
    NoteAnimationCancelListener(final NoteActionBar noteView) {
        this.noteView = noteView;
    }

    @Override
    public final void onAnimationCancel(final Animator arg0) {
        // The flag is cleared on cancel too, so an interrupted animation does not leave it at
        // true.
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
