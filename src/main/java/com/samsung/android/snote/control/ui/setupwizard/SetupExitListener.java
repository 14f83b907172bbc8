/*
 * Listener for the cover-scaling animation that SetupStartListener builds. When that animation
 * ends, the setup settings are saved and the activity finishes with a custom transition. A wizard
 * launched with one of four listed tags returns RESULT_OK; any other tag, or none, leaves the
 * result unset.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.animation.Animator;
import android.app.Activity;

import com.samsung.android.snote.R;

final class SetupExitListener implements Animator.AnimatorListener
{
    final SetupStartListener listener;

    SetupExitListener(final SetupStartListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onAnimationCancel(final Animator animator) {
    }
    
    @Override
    public final void onAnimationEnd(final Animator animator) {
        SetupWizardActivity.saveSetupSettings(this.listener.activity);
        // The null check comes first, so a wizard started without a tag skips the comparisons
        // instead of throwing.
        if (this.listener.tag != null && (this.listener.tag.equals("FromOtherAppMainHomeActivity") || this.listener.tag.equals("HelperActivity") || this.listener.tag.equals("FromOtherAppNoteActivity") || this.listener.tag.equals("FromOtherAppShortcutActivity"))) {
            this.listener.activity.setResult(Activity.RESULT_OK);
        }
        this.listener.activity.finish();
        this.listener.activity.overridePendingTransition(R.anim.setupwizard_main_transition_enter_ani, R.anim.setupwizard_main_transition_exit_ani);
    }
    
    @Override
    public final void onAnimationRepeat(final Animator animator) {
    }
    
    @Override
    public final void onAnimationStart(final Animator animator) {
    }
}
