package com.samsung.android.snote.control.ui.filemanager.dialog;

import com.samsung.android.snote.control.core.common.FileUiCommand;

/**
 * Receives the command chosen in a file manager dialog.
 */
public interface DialogListener {
    void onFileUiCommand(FileUiCommand command);
}
