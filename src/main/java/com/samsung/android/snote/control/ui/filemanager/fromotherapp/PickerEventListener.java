/*
 * Serves as the pick fragment's callback. Its view callbacks are no-ops, startIntent records the
 * incoming intent, and setOptions turns a chosen item into a NoteOpenTask that carries that
 * intent. The loading state is the activity's static isForeground flag: a task start sets it, and
 * setLoading clears it whatever its argument.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.content.Intent;

import com.samsung.android.snote.control.core.note.NoteRegistry;
import com.samsung.android.snote.control.ui.filemanager.NoteOpenTask;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;

final class PickerEventListener implements FileListView {
    final FromOtherAppMainHomeActivity activity;
    private Intent intent;

    PickerEventListener(FromOtherAppMainHomeActivity activity) {
        this.activity = activity;
        // Stays null until the activity calls startIntent, so a task started before then gets a
        // null shareIntent.
        this.intent = null;
    }

    @Override
    public final void showMessage(String message) {}

    @Override
    public final void refresh() {}

    @Override
    public final void setEmptyState(boolean isEmpty) {}

    @Override
    public final void finishView() {}

    /**
     * Starts a PasteTask for an item with a URI or path. The static isForeground flag blocks a second
     * start while one is running, unless NoteRegistry has no notes.
     */
    @Override
    public final void setOptions(FileItemInfo fileInfo) {
        // Example: the first tap sets the flag, and a second tap before setLoading or onResume
        // clears it is ignored while NoteRegistry has notes.
        if ((fileInfo.uri != null || fileInfo.folderPath != null)
                && (!FromOtherAppMainHomeActivity.isForeground || !NoteRegistry.hasNotes())) {
            FromOtherAppMainHomeActivity.isForeground = true;
            this.activity.noteOpenTask = new NoteOpenTask(this.activity.context, this.activity.hostActivity);
            this.activity.noteOpenTask.callback = this.activity.fileCallback;
            this.activity.noteOpenTask.shareIntent = this.intent;
            this.activity.noteOpenTask.setFileInfo(fileInfo);
            // Reads the current fragment's operation type, so pickFragment must exist before any
            // item is selected.
            this.activity.noteOpenTask.setRequestMode(true, this.activity.pickFragment.operationMode.type);
            // The task also reuses this listener as its callback and gets an
            // ActivityStarterCallback for launching activities through the fragment.
            this.activity.noteOpenTask.finishAfterOpen = this.activity.forceFinish;
            this.activity.noteOpenTask.activityLauncher = new ActivityStarterCallback(this);
            this.activity.noteOpenTask.execute(new Void[0]);
        }
    }

    @Override
    public final void setLoading(boolean isLoading) {
        // The argument is ignored; any call clears the flag.
        FromOtherAppMainHomeActivity.isForeground = false;
    }

    @Override
    public final boolean isLoading() {
        return FromOtherAppMainHomeActivity.isForeground;
    }

    @Override
    public final void startIntent(Intent intent) {
        this.intent = intent;
    }
}
