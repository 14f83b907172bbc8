/*
 * Forwards the end of the icon rotation started by RotatingIconDrawable to
 * VoiceInputActivity.onRotationEnded, passing that drawable's activity and null; cancel, repeat
 * and start are ignored.
 */
package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

import android.animation.Animator;

final class RotationEndListener implements Animator.AnimatorListener {
    final RotatingIconDrawable rotatingIcon;

    RotationEndListener(RotatingIconDrawable rotatingIconDrawable) {
        this.rotatingIcon = rotatingIconDrawable;
    }

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        // The activity is reached through the drawable instead of through a reference of this
        // listener's own.
        VoiceInputActivity.onRotationEnded(this.rotatingIcon.activity, null);
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }
}
