/*
 * Handles the result of a password prompt raised for a view in MainHomePasteFragment. On success
 * it builds the save path from the entered values, stores the keyguard value and finishes with
 * that path. On failure it animates the view back to normal scale.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

import com.samsung.android.snote.control.ui.dialog.PasswordCallback;

final class SpdSaveCallback implements PasswordCallback {
	final MainHomePasteFragment outerFragment;
	final View view;

	SpdSaveCallback(MainHomePasteFragment controller, View subView) {
		this.outerFragment = controller;
		this.view = subView;
	}

	@Override
	public final void onPasswordEntered(String packageName, String password, String keyguard, int retryCount, boolean authenticated) {
		if (authenticated) {
			// The path is password, then packageName, then ".spd", joined with no separator; for
			// example "a/" and "b" give "a/b.spd".
			outerFragment.selectedFolderPath = password + packageName + ".spd";
			outerFragment.noteDocAmho = keyguard;
			// The options menu is rebuilt before finishing so it reflects the new path and
			// noteDocAmho value.
			outerFragment.activity.invalidateOptionsMenu();
			if (outerFragment.selectedFolderPath != null) {
				outerFragment.finishWithSavePath(outerFragment.selectedFolderPath);
			}
		} else {
			// Without a start call, the ViewPropertyAnimator still runs on its own shortly after,
			// taking the view back to scale 1.0 over 150 ms.
			view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L);
		}
	}
}
