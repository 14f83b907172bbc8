/*
 * Save-choice callback for the file manager dialog. Discarding closes the activity, while a save
 * decision records the recovery flag and starts the save task with the chosen name.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.ui.filemanager.dialog.SaveChoiceCallback;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;

final class FileManagerCallback implements SaveChoiceCallback {
    final FromOtherAppNoteActivity activity;
    final String filePath;
    final String fileName;

    FileManagerCallback(FromOtherAppNoteActivity activity, String filePath, String fileName) {
        this.activity = activity;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public final void onDiscard(FileItemInfo fileinfo) {
        this.activity.finish();
    }

    @Override
    public final void onSaveDecision(Context context, Intent returnIntent, String filename, boolean isCorrect) {
        // Set before runSaveTask is called, so forceRecover already holds isCorrect when the task
        // starts.
        this.activity.forceRecover = isCorrect;
        this.activity.runSaveTask(this.filePath, this.fileName, filename);
    }
}
