/*
 * When the animation into account sync ends, sets the current step and title for that page. It
 * then creates a new ImportFragment as the activity's accountDownloader, shows it under
 * downloadTag and gives it the activity's stepListener as its callbacks.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.util.secutil.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;

import com.samsung.android.snote.R;

final class TemplateNextListener implements Animation.AnimationListener
{
    final SetupWizardActivity activity;

    TemplateNextListener(final SetupWizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
        SetupWizardActivity.resetTransitioning(this.activity, false);
        this.activity.currentStep = SetupStep.swAccountSync;
        this.activity.selectCoverTitle.setText(R.string.string_sync_account);
        this.activity.selectCoverTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        // Each run replaces accountDownloader with a new fragment; CoverNextListener later asks
        // this instance whether import is possible.
        this.activity.accountDownloader = new ImportFragment();
        this.activity.showFragment(this.activity.accountDownloader, SetupWizardActivity.downloadTag);
        final ImportFragment samsungAccountDownloader = this.activity.accountDownloader;
        final ImportCallbacks stepListener = this.activity.stepListener;
        Log.d(samsungAccountDownloader.tag, "setInterface");
        samsungAccountDownloader.callbacks = stepListener;
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
