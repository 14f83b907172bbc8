package com.samsung.android.snote.control.ui.setupwizard;

import android.view.animation.Animation;

import com.samsung.android.snote.R;

/**
 * Enters the import step when the forward animation ends.
 */
final class CoverNextListener implements Animation.AnimationListener
{
    final SetupWizardActivity activity;

    CoverNextListener(final SetupWizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.activity.selectCoverTitle.sendAccessibilityEvent(32768);
        this.activity.setNavigationVisible(false);
        this.activity.currentStep = SetupStep.swSamsungAccountDownload;
        this.activity.selectCoverTitle.setText(R.string.string_import_old_s_note_files);
        // Shows the back button hidden by DownloadPreviousListener.
        this.activity.findViewById(R.id.select_cover_back_button).setVisibility(0);
        // samsungAccountDownloader must already exist, as TemplateNextListener creates it; if
        // null, this throws.
        if (this.activity.samsungAccountDownloader.canImport()) {
            this.activity.samsungAccountDownloadText.setEnabled(true);
            this.activity.samsungAccountDownloadLayout.setEnabled(true);
            this.activity.samsungAccountDownloadText.setVisibility(0);
            this.activity.samsungAccountDownloadLayout.setVisibility(0);
            this.activity.buttonLayout.setVisibility(8);
            return;
        }
        // Import is not possible here: the controls stay visible but disabled. Both branches hide
        // the button bar.
        this.activity.samsungAccountDownloadText.setEnabled(false);
        this.activity.samsungAccountDownloadLayout.setEnabled(false);
        this.activity.samsungAccountDownloadText.setVisibility(0);
        this.activity.samsungAccountDownloadLayout.setVisibility(0);
        this.activity.buttonLayout.setVisibility(8);
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
