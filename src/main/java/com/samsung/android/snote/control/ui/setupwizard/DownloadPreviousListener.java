/*
 * Animation listener for stepping back from the import step to account sync. The scroll view is
 * reset to the top as the animation starts. At its end the title, current step and hidden back
 * button match the account sync page.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;

import com.samsung.android.snote.R;

final class DownloadPreviousListener implements Animation.AnimationListener
{
    final SetupWizardActivity activity;

    DownloadPreviousListener(final SetupWizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.activity.selectCoverTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        SetupWizardActivity.resetTransitioning(this.activity, false);
        this.activity.currentStep = SetupStep.swAccountSync;
        this.activity.selectCoverTitle.setText(R.string.string_sync_account);
        // The back button stays hidden on the account sync step; CoverNextListener shows it again
        // on moving forward.
        this.activity.findViewById(R.id.select_cover_back_button).setVisibility(View.GONE);
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
        this.activity.templateScrollView.setScrollY(0);
    }
}
