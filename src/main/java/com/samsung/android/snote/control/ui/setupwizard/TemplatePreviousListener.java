/*
 * Animation listener for stepping back from the template page to cover selection. The scroll view
 * is reset as the animation starts. At its end, cover grid clicks are re-enabled, the step and
 * title return to the cover page, and both buttons are relabelled as next, enabled and fully
 * opaque.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;

import com.samsung.android.snote.R;

final class TemplatePreviousListener implements Animation.AnimationListener
{
    final SetupWizardActivity activity;

    TemplatePreviousListener(final SetupWizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.activity.coverController.setGridItemClickEnabled(true);
        this.activity.selectCoverTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        SetupWizardActivity.resetTransitioning(this.activity, false);
        this.activity.currentStep = SetupStep.swCover;
        this.activity.selectCoverTitle.setText(R.string.string_select_cover_style);
        this.activity.startButton.setText(R.string.string_next);
        this.activity.nextButton.setText(R.string.string_next);
        // The content description is set alongside the text so screen readers announce the new
        // label rather than a description set earlier.
        this.activity.startButton.setContentDescription((CharSequence)this.activity.getResources().getString(R.string.string_next));
        this.activity.startButton.setEnabled(true);
        this.activity.nextButton.setEnabled(true);
        this.activity.startButton.setAlpha(1.0f);
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
        this.activity.templateScrollView.setScrollY(0);
    }
}
