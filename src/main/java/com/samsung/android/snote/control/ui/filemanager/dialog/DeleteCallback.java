/*
 * Receives the FileUiCommand bound to a pressed delete-dialog button.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import com.samsung.android.snote.control.core.common.FileUiCommand;

public interface DeleteCallback {
    void onDelete(FileUiCommand fileUiCommand);
}
