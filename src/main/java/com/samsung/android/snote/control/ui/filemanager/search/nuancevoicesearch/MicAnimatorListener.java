/*
 * Toggles the shared static forceScale flag each time an animation ends. When the flag is clear,
 * it sets it and animates the mic scale back to 1.0 over 200 ms. When it is set, it only clears
 * it, so successive ends alternate between starting a return and resetting.
 */
package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

import android.animation.Animator;

final class MicAnimatorListener implements Animator.AnimatorListener {
    final VoiceInputActivity activity;

    MicAnimatorListener(VoiceInputActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        if (!VoiceInputActivity.forceScale) {
            VoiceInputActivity.forceScale = true;
            VoiceInputActivity.animateMicScale(1.0f, 200L);
            return;
        }
        VoiceInputActivity.forceScale = false;
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }
}
