/*
 * Confirms the password prompt shown before copying a note. It stores the dialog checkbox state as
 * a preference, then starts the fragment's copy task for the captured path and password.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

final class PasswordPromptConfirmListener implements DialogInterface.OnClickListener {
    final FileManagerFragment fragment;
    final CheckBox checkBox;
    final String path;
    final String password;

    PasswordPromptConfirmListener(FileManagerFragment fileManagerFragment, CheckBox checkBox, String str, String str2) {
        this.fragment = fileManagerFragment;
        this.checkBox = checkBox;
        this.path = str;
        this.password = str2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The checkbox value is saved under "filemanager_password_show_again" in the private
        // "filemanager_preference" file. apply() writes it asynchronously, so the copy task starts
        // without waiting.
        boolean showAgain = this.checkBox.isChecked();
        SharedPreferences.Editor editor = this.fragment.activity.getSharedPreferences("filemanager_preference", Context.MODE_PRIVATE).edit();
        editor.putBoolean("filemanager_password_show_again", showAgain);
        editor.apply();
        this.fragment.startCopyTask(this.path, this.password, true);
    }
}
