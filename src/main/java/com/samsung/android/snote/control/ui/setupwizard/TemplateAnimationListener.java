/*
 * When the transition into the template page ends, makes the landscape grid focusable and creates
 * and shows the account fragment wired to the activity's stepListener. The navigation buttons are
 * enabled only when at least one template is selected.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.util.secutil.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;

final class TemplateAnimationListener implements Animation.AnimationListener
{
    final SetupWizardActivity activity;

    TemplateAnimationListener(final SetupWizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
        SetupWizardActivity.resetTransitioning(this.activity, false);
        this.activity.selectCoverTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        this.activity.templateSelector.landscapeGrid.setFocusable(true);
        this.activity.setupState = new SetupWizardAccountFragment();
        this.activity.showFragment(this.activity.setupState, SetupWizardActivity.accountTag);
        final SetupWizardAccountFragment setupState = this.activity.setupState;
        final ImportCallbacks stepListener = this.activity.stepListener;
        Log.d(setupState.tag, "setInterface");
        setupState.accountCallbacks = stepListener;
        // Enable the navigation buttons if a template is already selected in either group.
        boolean b = false;
        // Group 0 is scanned first and the loop stops at the first selected item; an empty group
        // has count 0 and skips the loop.
        for (int templateCount = this.activity.templateSelector.getItemCount(0), i = 0; i < templateCount; ++i) {
            if (this.activity.templateSelector.isItemSelected(0, i)) {
                b = true;
                break;
            }
        }
        boolean b2;
        // b2 starts as b, so group 1 is scanned only when group 0 had no selection. With a single
        // selection at (1, 3), the first loop finds nothing and the second stops at index 3.
        if (!(b2 = b)) {
            for (int templateCount2 = this.activity.templateSelector.getItemCount(1), j = 0; j < templateCount2; ++j) {
                if (this.activity.templateSelector.isItemSelected(1, j)) {
                    b2 = true;
                    break;
                }
            }
        }
        // With no selection the buttons keep whatever state they already had.
        if (b2) {
            this.activity.startButton.setEnabled(true);
            this.activity.nextButton.setEnabled(true);
            this.activity.startButton.setAlpha(1.0f);
        }
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
        this.activity.templateScrollView.setScrollY(0);
    }
}
