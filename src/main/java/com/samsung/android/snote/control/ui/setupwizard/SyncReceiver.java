/*
 * Receives the broadcast answering an account validation request. It dismisses the fragment's
 * progress dialog, then hands the intent to syncManager.resumeRequiredProcess when the response
 * parses as REQUEST_VERIFY.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.core.sync.SyncAccountHelper;

final class SyncReceiver extends BroadcastReceiver {
    final SetupWizardAccountFragment fragment;

    SyncReceiver(SetupWizardAccountFragment setupWizardAccountFragment) {
        this.fragment = setupWizardAccountFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The dialog is dismissed for every broadcast, even when there is no sync manager or the
        // response is ignored.
        this.fragment.dismissProgressDialog();
        if (this.fragment.syncManager != null) {
            switch (SyncAccountHelper.parseValidationResponse(intent)) {
                case REQUEST_VERIFY:
                    this.fragment.syncManager.resumeRequiredProcess(intent);
                    return;
                default:
                    return;
            }
        }
    }
}
