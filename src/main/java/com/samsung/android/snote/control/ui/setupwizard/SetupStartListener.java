/*
 * When the preceding animation ends, hides the page image and plays a 700 ms set. The set scales
 * the cover and template layout from 1 to the activity's welcome scale, moves the indicator layout
 * from its start y to its end y, and stretches the bottom image. The set's end is handled by
 * SetupExitListener, which reads this object's activity and tag to finish the wizard.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.motion.easing.interpolator.CoverInterpolator;

final class SetupStartListener implements Animator.AnimatorListener
{
    final SetupWizardActivity activity;
    final String tag;

    SetupStartListener(final SetupWizardActivity activity, final String tag) {
        this.activity = activity;
        this.tag = tag;
    }
    
    @Override
    public final void onAnimationCancel(final Animator animator) {
    }
    
    @Override
    public final void onAnimationEnd(final Animator animator) {
        // Half the cover's size gives its centre; a 400 by 600 cover scales about (200, 300).
        final int n = this.activity.saveCoverImage.getHeight() / 2;
        final int n2 = this.activity.saveCoverImage.getWidth() / 2;
        this.activity.savePageImage.setVisibility(View.GONE);
        final AnimatorSet set = new AnimatorSet();
        // The pivot animators have equal start and end values, so they hold the pivot at the
        // centre while the scale animators run.
        set.playTogether(new Animator[] { ObjectAnimator.ofFloat((Object)this.activity.saveCoverImage, "pivotY", new float[] { (float)n, (float)n }), ObjectAnimator.ofFloat((Object)this.activity.saveCoverImage, "pivotX", new float[] { (float)n2, (float)n2 }), ObjectAnimator.ofFloat((Object)this.activity.saveCoverImage, "scaleY", new float[] { 1.0f, this.activity.welcomeScaleY }), ObjectAnimator.ofFloat((Object)this.activity.saveCoverImage, "scaleX", new float[] { 1.0f, this.activity.welcomeScaleX }), ObjectAnimator.ofFloat((Object)this.activity.saveTemplateLayout, "scaleY", new float[] { 1.0f, this.activity.welcomeScaleY }), ObjectAnimator.ofFloat((Object)this.activity.saveTemplateLayout, "scaleX", new float[] { 1.0f, this.activity.welcomeScaleX }), ObjectAnimator.ofFloat((Object)this.activity.indicatorLayout, "y", new float[] { this.activity.indicatorTranslateStart, this.activity.indicatorTranslateEnd }), ObjectAnimator.ofFloat((Object)this.activity.saveBottomImage, "scaleY", new float[] { 1.0f, 1.45f }), ObjectAnimator.ofFloat((Object)this.activity.saveBottomImage, "scaleX", new float[] { 1.0f, 1.3f }) });
        set.setInterpolator(new CoverInterpolator());
        set.setDuration(700L).start();
        // Adding the listener after start still works, because the set ends on a later frame and
        // calls its listeners at that point.
        set.addListener((Animator.AnimatorListener)new SetupExitListener(this));
    }
    
    @Override
    public final void onAnimationRepeat(final Animator animator) {
    }
    
    @Override
    public final void onAnimationStart(final Animator animator) {
    }
}
