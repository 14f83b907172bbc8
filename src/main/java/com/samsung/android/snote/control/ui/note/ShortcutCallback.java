/*
 * Password callback for a shortcut. A correct entry stores the page id and then starts either the
 * quick memo service or the default load task; a wrong entry asks open notes to finish. Every path
 * except the load task finishes the activity.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Intent;

import com.samsung.android.snote.control.core.note.NoteRegistry;
import com.samsung.android.snote.control.ui.dialog.PasswordCallback;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class ShortcutCallback implements PasswordCallback {
    final FromOtherAppShortcutActivity activity;

    ShortcutCallback(FromOtherAppShortcutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPasswordEntered(String filePath, String singleInput, String startpageId, int fromManager, boolean isCorrect) {
        if(isCorrect) {
            this.activity.amhoData = startpageId;
            if(CommonUtils.isQuickNote(this.activity.fullPath)) {
                FromOtherAppShortcutActivity.startQuickMemoService(this.activity.appContext, this.activity.fullPath, this.activity.amhoData);
            }
            else {
                FromOtherAppShortcutActivity.startDefaultLoadTask(this.activity, null, null, null);
                // Returning here skips finish, which leaves the activity open for the load task.
                return;
            }
        }
        else if(NoteRegistry.hasNotes()) {
            this.activity.sendBroadcast(new Intent("com.samsung.android.snote.control.ui.note.NoteActivity.finish"));
        }

        this.activity.finish();
    }
}
