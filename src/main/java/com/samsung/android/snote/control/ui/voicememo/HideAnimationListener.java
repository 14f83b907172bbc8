/*
 * Drives the fragment's visible flag during the hide animation: it is true while the animation
 * runs. At the end the dialog and layout views are set GONE, the layout's animation is cleared and
 * detached, and the flag drops back to false.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener
{
    final VoiceMemoFragment fragment;

    HideAnimationListener(VoiceMemoFragment voiceMemoFragment)
    {
        this.fragment = voiceMemoFragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.fragment.visible = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    	this.fragment.dialogView.setVisibility(View.GONE);
        this.fragment.layoutView.clearAnimation();
        this.fragment.layoutView.setAnimation(null);
        this.fragment.layoutView.setVisibility(View.GONE);
        this.fragment.visible = false;
    }
}
