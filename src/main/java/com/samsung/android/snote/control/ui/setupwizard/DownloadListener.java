/*
 * Thread whose run calls copyResources(true) on the activity's current syncCallback, so the copy
 * runs off the thread that starts it.
 */
package com.samsung.android.snote.control.ui.setupwizard;

final class DownloadListener extends Thread
{
    final SetupWizardActivity activity;

    DownloadListener(final SetupWizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        this.activity.syncCallback.copyResources(true);
    }
}
