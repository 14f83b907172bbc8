/*
 * Lets sync code launch activities and obtain a Context through the account fragment. Each launch
 * method starts an intent only when the package manager resolves it. An unresolved intent is
 * dropped silently, and an ActivityNotFoundException is printed rather than thrown.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.sync.SyncHost;

final class SyncContextCallback implements SyncHost {
    final SetupWizardAccountFragment fragment;

    SyncContextCallback(SetupWizardAccountFragment setupWizardAccountFragment) {
        this.fragment = setupWizardAccountFragment;
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        // Resolution here uses the fragment's context, while startActivity resolves through the
        // accountCallbacks context.
        if (intent.resolveActivity(this.fragment.context.getPackageManager()) != null) {
            try {
                this.fragment.accountCallbacks.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void startActivity(Intent intent) {
        if (intent.resolveActivity(this.fragment.accountCallbacks.getContext().getPackageManager()) != null) {
            try {
                this.fragment.accountCallbacks.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final Context getContext() {
        // Falls back to the application context while accountCallbacks is null.
        return this.fragment.accountCallbacks == null ? SNoteApp.getInstance().getApplicationContext() : this.fragment.accountCallbacks.getContext();
    }
}
