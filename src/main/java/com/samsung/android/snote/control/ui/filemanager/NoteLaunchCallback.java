/*
 * Completes a note open once the auto-save dialog answers. On a decision it fills the intent
 * through NoteOpenTask.putNoteExtras, with the user's choice as forceRecover, and starts the
 * activity. On discard it ends the owner's loading state and scales the thumbnail back to 1.0 over
 * 150 ms.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.ui.filemanager.dialog.SaveChoiceCallback;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;

final class NoteLaunchCallback implements SaveChoiceCallback {
    final NoteOpenTask owner;
    
    NoteLaunchCallback(final NoteOpenTask owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onSaveDecision(final Context context, final Intent intent, final String filePath, final boolean shouldSave) {
        this.owner.putNoteExtras(intent, filePath, shouldSave);
        context.startActivity(intent);
        // Same finish rule as NoteOpenTask.openNote: because && binds tighter than ||, this is
        // request code 13 with share data, or finishAfterOpen.
        if (this.owner.requestMode && this.owner.requestCode == 13 && this.owner.hasReceivedShareData() || this.owner.finishAfterOpen) {
            this.owner.activity.finish();
        }
    }
    
    @Override
    public final void onDiscard(final FileItemInfo fileInfo) {
        if (this.owner.callback != null) {
            this.owner.callback.setLoading(false);
            this.owner.callback.finishView();
        }
        if (fileInfo.thumbView != null) {
            fileInfo.thumbView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L);
        }
    }
}
