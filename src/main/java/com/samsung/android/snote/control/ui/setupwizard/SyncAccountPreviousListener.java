/*
 * Animation listener for stepping back from account sync to the template step. As the animation
 * starts, the scroll view is reset and startButton made opaque. At its end the title and current
 * step switch to the template page, with both navigation buttons shown and enabled.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;

import com.samsung.android.snote.R;

final class SyncAccountPreviousListener implements Animation.AnimationListener
{
    final SetupWizardActivity activity;

    SyncAccountPreviousListener(final SetupWizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.activity.selectCoverTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        SetupWizardActivity.resetTransitioning(this.activity, false);
        this.activity.currentStep = SetupStep.swTemplate;
        this.activity.selectCoverTitle.setText(R.string.string_select_template);
        this.activity.startButton.setVisibility(View.VISIBLE);
        this.activity.nextButton.setVisibility(View.VISIBLE);
        // Buttons are enabled here whether or not a template is selected, unlike
        // TemplateAnimationListener, which enables them only when a selection exists.
        this.activity.startButton.setEnabled(true);
        this.activity.nextButton.setEnabled(true);
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
        this.activity.templateScrollView.setScrollY(0);
        this.activity.startButton.setAlpha(1.0f);
    }
}
