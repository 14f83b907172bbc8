/*
 * Listens for lock-info update broadcasts and, when the password dialog of an open-note task is
 * showing for the same file, closes it and still hands its callback a result.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.ui.dialog.PasswordDialog;

final class LockInfoReceiver extends BroadcastReceiver {
    final BaseFileManagerActivity activity;

    LockInfoReceiver(BaseFileManagerActivity baseFileManagerActivity) {
        this.activity = baseFileManagerActivity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        PasswordDialog dlg;
        // A null intent or any other action is ignored.
        if (intent != null && "android.intent.action.SNOTE_UPDATE_LOCK_INFO".equals(intent.getAction())) {
            String filePath = intent.getStringExtra("SnbFileName");
            // The dialog is looked up only while the activity has a note open task, and the file
            // path comparison ignores case.
            if (this.activity.noteOpenTask != null) {
                dlg = NoteOpenTask.getDialog();
            } else {
                dlg = null;
            }
            // Dismiss the password dialog if the lock info of the file it shows has changed
            if (filePath != null && dlg != null && dlg.isShowing() && dlg.filePath != null && dlg.filePath.equalsIgnoreCase(filePath)) {
                dlg.cancel();
                // After cancelling, the callback is invoked with null values, -1 and false, so the
                // waiting caller still receives a result.
                dlg.callback.onPasswordEntered(null, null, null, -1, false);
            }
        }
    }
}
