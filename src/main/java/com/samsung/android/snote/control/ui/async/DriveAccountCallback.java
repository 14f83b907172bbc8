/*
 * Handles the result of an account-manager request for the Drive sync screen. When the returned
 * bundle names the account type "com.google", the fragment is asked to initialize its account. Any
 * other type, a null future or bundle, or a cancelled, failed or I/O-broken request leaves the
 * fragment untouched; those exceptions are only printed.
 */
package com.samsung.android.snote.control.ui.async;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import java.io.IOException;

final class DriveAccountCallback implements AccountManagerCallback<Bundle> {
	DriveAccountCallback(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run(final AccountManagerFuture<Bundle> future) {
		if (future != null) {
			try {
				Bundle bundle = future.getResult();
				if (bundle != null) {
					String accountType = bundle.getString("accountType");
					if (accountType != null && accountType.equals("com.google")) {
						this.fragment.initializeAccount();
					}
				}
			} catch (OperationCanceledException e1) {
				e1.printStackTrace();
			} catch (AuthenticatorException e2) {
				e2.printStackTrace();
			} catch (IOException e3) {
				e3.printStackTrace();
			}
		}
	}

	final GoogleDriveSyncFragment fragment;
}
