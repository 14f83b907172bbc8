/*
 * Animation listener that, when the transition out of the cover page ends, puts the wizard on the
 * swSamsungAccountDownload step. It retitles the page and shows the back button. It shows the
 * import row, which is enabled only when the activity's accountDownloader reports that import is
 * possible. The bottom button bar is hidden either way.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;

import com.samsung.android.snote.R;

final class CoverNextListener implements Animation.AnimationListener
{
    final SetupWizardActivity activity;

    CoverNextListener(final SetupWizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.activity.selectCoverTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        // Passes false to resetTransitioning before changing the step, as the other step listeners
        // do at animation end.
        SetupWizardActivity.resetTransitioning(this.activity, false);
        this.activity.currentStep = SetupStep.swSamsungAccountDownload;
        this.activity.selectCoverTitle.setText(R.string.string_import_old_s_note_files);
        this.activity.findViewById(R.id.select_cover_back_button).setVisibility(View.VISIBLE);
        // accountDownloader is dereferenced here, so it must already exist; TemplateNextListener
        // creates it on entering the account sync step.
        if (this.activity.accountDownloader.canImport()) {
            this.activity.accountDownloadText.setEnabled(true);
            this.activity.accountDownloadLayout.setEnabled(true);
            this.activity.accountDownloadText.setVisibility(View.VISIBLE);
            this.activity.accountDownloadLayout.setVisibility(View.VISIBLE);
            this.activity.buttonLayout.setVisibility(View.GONE);
            return;
        }
        // When import is unavailable the row is still shown but disabled, so the option stays
        // visible without responding to taps.
        this.activity.accountDownloadText.setEnabled(false);
        this.activity.accountDownloadLayout.setEnabled(false);
        this.activity.accountDownloadText.setVisibility(View.VISIBLE);
        this.activity.accountDownloadLayout.setVisibility(View.VISIBLE);
        this.activity.buttonLayout.setVisibility(View.GONE);
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
