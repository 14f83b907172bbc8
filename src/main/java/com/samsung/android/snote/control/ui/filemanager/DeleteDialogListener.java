/*
 * Positive-button handler for a delete prompt about one file. Pressing it starts single-file
 * operation 0 using the captured file's mime type.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.filemanager.FileInfo;

final class DeleteDialogListener implements DialogInterface.OnClickListener {
    final FileManagerFragment fragment;
    final FileInfo fileInfo;

    DeleteDialogListener(FileManagerFragment fileManagerFragment, FileInfo fileInfo) {
        this.fragment = fileManagerFragment;
        this.fileInfo = fileInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the mime type of the captured FileInfo is used here; the third argument is null.
        this.fragment.startSingleFileOperation(0, this.fileInfo.mimeType, null);
    }
}
