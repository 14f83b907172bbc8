/*
 * At the end of an animation, places the bottom shadow beside the cover's on-screen position and
 * hides the button bar and the layout of the current step.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.animation.Animator;
import android.view.View;

final class SetupFinishListener implements Animator.AnimatorListener
{
    final SetupWizardActivity activity;

    SetupFinishListener(final SetupWizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAnimationCancel(final Animator animator) {
    }
    
    @Override
    public final void onAnimationEnd(final Animator animator) {
        // getLocationOnScreen fills index 0 with x and index 1 with y; a cover at (100, 200) puts
        // the shadow at (130, 230).
        final int[] array = new int[2];
        this.activity.saveCoverImage.getLocationOnScreen(array);
        // Show the shadow slightly offset from the cover's on-screen position.
        this.activity.saveBottomShadowImage.setVisibility(View.VISIBLE);
        this.activity.saveBottomShadowImage.setX((float)(array[0] + 30));
        this.activity.saveBottomShadowImage.setY((float)(array[1] + 30));
        // Only the account sync, template and download step layouts are hidden; on the welcome or
        // cover step none of the three changes.
        if (this.activity.currentStep == SetupStep.swAccountSync) {
            this.activity.accountSyncLayout.setVisibility(View.GONE);
        }
        else if (this.activity.currentStep == SetupStep.swTemplate) {
            this.activity.selectTemplateLayout.setVisibility(View.GONE);
        }
        else if (this.activity.currentStep == SetupStep.swSamsungAccountDownload) {
            this.activity.downloadFragmentLayout.setVisibility(View.GONE);
        }
        this.activity.buttonLayout.setVisibility(View.GONE);
    }
    
    @Override
    public final void onAnimationRepeat(final Animator animator) {
    }
    
    @Override
    public final void onAnimationStart(final Animator animator) {
    }
}
