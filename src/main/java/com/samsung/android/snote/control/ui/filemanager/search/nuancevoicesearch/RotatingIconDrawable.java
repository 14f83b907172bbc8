/*
 * Restarts the recognizing icon's rotation when onAnimationDone runs. The view is reset to 0
 * degrees, then a property animator waits 300 ms and turns it to 180 degrees over 500 ms, and
 * RotationEndListener reports the end to the activity.
 */
package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

import android.graphics.drawable.AnimationDrawable;

final class RotatingIconDrawable extends DeferredTask {
    final VoiceInputActivity activity;

    RotatingIconDrawable(VoiceInputActivity activity, AnimationDrawable animationDrawable) {
        super(animationDrawable);
        this.activity = activity;
    }

    @Override
    final void onAnimationDone() {
        this.activity.recognizingAnimationView.setRotation(0.0f);
        // The animator is kept in the activity's field, and each call replaces it with a new one.
        this.activity.recognizingAnimator = this.activity.recognizingAnimationView.animate();
        this.activity.recognizingAnimator.setListener(new RotationEndListener(this));
        this.activity.recognizingAnimator.setStartDelay(300L).rotation(180.0f).setDuration(500L).start();
    }
}
