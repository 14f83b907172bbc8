/*
 * Receives the PasswordDialog result for one memo path. Only when the user is authorized does it
 * start the memo service with that path, passing the new password as the amho extra.
 */
package com.samsung.android.snote.control.ui.filemanager.actionmemo;

import android.content.Context;

import com.samsung.android.snote.control.ui.dialog.PasswordCallback;

final class ActionMemoPathCallback implements PasswordCallback {
    final Context context;
    final String path;

    ActionMemoPathCallback(Context ctx, String path) {
        this.context = ctx;
        this.path = path;
    }

    @Override
    public final void onPasswordEntered(String prevPassword, String fileName, String newPassword, int returnMode,
            boolean checkAuthorized) {
        // check authorization
        if (checkAuthorized) {
            ActionMemoLauncher.startServiceWithPath(context, this.path, newPassword);
        }
    }
}
