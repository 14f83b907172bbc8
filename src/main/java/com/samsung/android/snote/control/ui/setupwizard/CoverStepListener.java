/*
 * Implements ImportCallbacks by forwarding each callback to the SetupWizardActivity it wraps. Code
 * holding only the callback interface can use it to drive the wizard's buttons, template scroll
 * view, broadcast receivers and activity launches without holding the activity type.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class CoverStepListener implements ImportCallbacks
{
    final SetupWizardActivity activity;

    CoverStepListener(final SetupWizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void finishImport() {
        // Finishing an import is handled the same way as an account sync request.
        this.activity.sendAccountSyncMessage();
    }
    
    @Override
    public final Context getContext() {
        return this.activity;
    }
    
    @Override
    public final void unregisterReceiver(final BroadcastReceiver broadcastReceiver) {
        this.activity.unregisterReceiver(broadcastReceiver);
    }
    
    @Override
    public final void registerReceiver(final BroadcastReceiver broadcastReceiver, final IntentFilter intentFilter) {
        this.activity.registerReceiver(broadcastReceiver, intentFilter);
    }
    
    @Override
    public final void reloadItems() {
        this.activity.syncAccountDownloadPrevious();
    }
    
    @Override
    public final void resetUi() {
        SetupWizardActivity.resetNextButtonState(this.activity);
    }
    
    @Override
    public final void setBusy(final boolean b) {
        // true enables both navigation buttons and shows startButton at full opacity; false
        // disables them and dims startButton to 0.4 alpha.
        if (b) {
            this.activity.startButton.setEnabled(true);
            this.activity.nextButton.setEnabled(true);
            this.activity.startButton.setAlpha(1.0f);
            return;
        }
        this.activity.startButton.setEnabled(false);
        this.activity.nextButton.setEnabled(false);
        this.activity.startButton.setAlpha(0.4f);
    }
    
    @Override
    public final void setImportEnabled(final boolean b) {
        if (b) {
            this.activity.accountDownloadText.setEnabled(true);
            this.activity.accountDownloadLayout.setEnabled(true);
            return;
        }
        this.activity.accountDownloadText.setEnabled(false);
        this.activity.accountDownloadLayout.setEnabled(false);
    }
    
    @Override
    public final void setMode(final int n) {
        // The int is used as a vertical scroll offset: setMode(250) smoothly scrolls
        // templateScrollView to x 0, y 250.
        this.activity.templateScrollView.smoothScrollTo(0, n);
    }
    
    @Override
    public final void startActivity(final Intent intent) {
        // The launch happens only when some activity resolves the intent; otherwise the call does
        // nothing. The catch still covers an ActivityNotFoundException thrown between resolving
        // and starting, which is printed and swallowed, so callers get no signal that nothing
        // opened.
        if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
            try {
                this.activity.startActivity(intent);
            }
            catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    @Override
    public final void startActivityForResult(final Intent intent, final int n) {
        // Same resolve-then-launch guard as startActivity; the request code n reaches the
        // activity's onActivityResult only if the launch goes through.
        if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
            try {
                this.activity.startActivityForResult(intent, n);
            }
            catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }
}
