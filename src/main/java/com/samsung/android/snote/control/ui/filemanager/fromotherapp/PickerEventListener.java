package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.content.Intent;

import com.samsung.android.snote.control.core.note.NoteRegistry;
import com.samsung.android.snote.control.ui.filemanager.PasteTask;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;

final class PickerEventListener implements FileListView {
    final FromOtherAppMainHomeActivity activity;
    private Intent intent;

    PickerEventListener(FromOtherAppMainHomeActivity activity) {
        this.activity = activity;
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
     * Starts a PasteTask for an item with a URI or path. The static foregroundFlag blocks a second
     * start while one is running, unless NoteRegistry has no notes.
     */
    @Override
    public final void setOptions(FileItemInfo fileInfo) {
        if ((fileInfo.uri != null || fileInfo.folderPath != null)
                && (!FromOtherAppMainHomeActivity.foregroundFlag || !NoteRegistry.hasNotes())) {
            FromOtherAppMainHomeActivity.foregroundFlag = true;
            this.activity.pasteTask = new PasteTask(this.activity.context, this.activity.hostActivity);
            this.activity.pasteTask.callback = this.activity.fileCallback;
            this.activity.pasteTask.shareIntent = this.intent;
            this.activity.pasteTask.setFileItem(fileInfo);
            // Uses the operation mode of the current pickFragment, which must exist at this point.
            this.activity.pasteTask.setRequestMode(true, this.activity.pickFragment.operationInfo.mode);
            this.activity.pasteTask.finishAfterOpen = this.activity.finishAfterOpen;
            this.activity.pasteTask.activityLauncher = new ActivityStarterCallback(this);
            this.activity.pasteTask.execute(new Void[0]);
        }
    }

    /**
     * The argument is ignored. Every call clears the busy flag.
     */
    @Override
    public final void setLoading(boolean isLoading) {
        FromOtherAppMainHomeActivity.foregroundFlag = false;
    }

    @Override
    public final boolean isLoading() {
        return FromOtherAppMainHomeActivity.foregroundFlag;
    }

    @Override
    public final void startIntent(Intent intent) {
        // Only stores the intent. It is used later as the PasteTask share intent.
        this.intent = intent;
    }
}
