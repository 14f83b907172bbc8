/*
 * Thread whose run calls the activity's sendAccountSyncMessage, so that call happens off the
 * thread that starts it.
 */
package com.samsung.android.snote.control.ui.setupwizard;

final class SyncAccountListener extends Thread
{
    final SetupWizardActivity activity;

    SyncAccountListener(final SetupWizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        this.activity.sendAccountSyncMessage();
    }
}
