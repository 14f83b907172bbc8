/*
 * Handles button clicks on the account fragment's confirmation dialog. Any dialog passed in is
 * dismissed, but only the fragment's own accountDialog leads to further work. The negative button
 * updates the fragment's account state, and the positive button asks the sync manager for an
 * account validation.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final SetupWizardAccountFragment fragment;

    ConfirmDialogListener(SetupWizardAccountFragment setupWizardAccountFragment) {
        this.fragment = setupWizardAccountFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int buttonId) {
        if (dialog != null) {
            dialog.dismiss();
            // Dismissal happens before this check, so a click from any other dialog closes that
            // dialog and does nothing else.
            if (dialog.equals(this.fragment.accountDialog)) {
                switch (buttonId) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        this.fragment.selectedAccount = 3;
                        // The negative path sets selectedAccount before calling setBusy and
                        // setAccountChecked, so the field already holds the new value when those
                        // calls run.
                        this.fragment.accountCallbacks.setBusy(true);
                        this.fragment.setAccountChecked(false, false, true);
                        return;
                    case DialogInterface.BUTTON_POSITIVE:
                        // With no sync manager, the positive button only closes the dialog.
                        if (this.fragment.syncManager != null) {
                            this.fragment.syncManager.requestSamsungAccountValidation();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
