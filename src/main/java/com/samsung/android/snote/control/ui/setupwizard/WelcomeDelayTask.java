/*
 * Runnable that makes nextButton focusable. Only when the button is not in touch mode does it
 * apply the setup wizard selector background and request focus.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import com.samsung.android.snote.R;

final class WelcomeDelayTask implements Runnable
{
    final SetupWizardActivity activity;

    WelcomeDelayTask(final SetupWizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        this.activity.nextButton.setFocusable(true);
        if (!this.activity.nextButton.isInTouchMode()) {
            this.activity.nextButton.setBackgroundResource(R.drawable.selector_setupwizard_btn);
            this.activity.nextButton.requestFocus();
        }
    }
}
