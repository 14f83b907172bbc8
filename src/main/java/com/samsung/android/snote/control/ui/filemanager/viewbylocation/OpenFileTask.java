/*
 * End action of the tap animation. It opens the tapped note through the launcher, using the
 * adapter's context and passing whether the note at that path is locked.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.Context;

import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.FileItem;
import com.samsung.android.snote.control.ui.filemanager.actionmemo.ActionMemoLauncher;

final class OpenFileTask implements Runnable {
    final FileItemClickTask parentTask;
    final FileItem item;

    OpenFileTask(final FileItemClickTask parentTask, final FileItem fileItem) {
        this.parentTask = parentTask;
        this.item = fileItem;
    }

    @Override
    public final void run() {
        Context context = this.parentTask.owner.context;
        String filePath = this.item.filePath;
        FileInfoHelper.getInstance();
        // The lock flag is read when this runs, after the 150 ms animation ends, not at the moment
        // of the tap.
        ActionMemoLauncher.openPath(context, filePath, FileInfoHelper.isNoteLocked(this.item.filePath));
    }
}
