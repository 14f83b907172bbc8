/*
 * Click listener that hands a tap on its view to the activity's onBackPressed, so the tap gets the
 * same handling as a back press.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.view.View;

final class CoverBackListener implements View.OnClickListener
{
    final SetupWizardActivity activity;

    CoverBackListener(final SetupWizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.onBackPressed();
    }
}
