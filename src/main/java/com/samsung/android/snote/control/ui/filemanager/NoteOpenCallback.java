/*
 * Receives the password dialog's result for a locked note. On success, quick notes go to the mini
 * mode service with the entered password, and any other note goes through NoteOpenTask.openNote.
 * On failure it clears the caller's loading state.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.ui.dialog.PasswordCallback;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class NoteOpenCallback implements PasswordCallback {
    final NoteOpenTask owner;
    
    NoteOpenCallback(final NoteOpenTask owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onPasswordEntered(final String path, final String folder, final String password, final int viewIndex, final boolean success) {
        if (success) {
            // The path is folderPath joined directly to fileName, so it is correct only if
            // folderPath already ends with a separator.
            if (CommonUtils.isQuickNote(String.valueOf(this.owner.fileInfo.folderPath) + this.owner.fileInfo.fileName)) {
                NoteOpenTask.startMiniModeService(this.owner.context, String.valueOf(this.owner.fileInfo.folderPath) + this.owner.fileInfo.fileName, password);
                if (this.owner.finishAfterOpen) {
                    this.owner.activity.finish();
                }
                return;
            }
            this.owner.openNote(password);
            return;
        }
        if (this.owner.callback != null) {
            this.owner.callback.setLoading(false);
            this.owner.callback.finishView();
        }
        if (this.owner.fileInfo.thumbView != null) {
            // The thumbnail scale is restored only when viewIndex is -1; other indices leave it as
            // it is.
            if (viewIndex == -1) {
                this.owner.fileInfo.thumbView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L);
            }
        }
    }
}
