/*
 * Connects the folder navigation bar to the file manager. A tapped path switches the fragment's
 * browser state to that folder and refreshes the data. The listener also reports the fragment's
 * file type and an OperationMode built from it.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.FolderNaviListener;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.OnFolderNaviItemListener;

final class FolderPathListener implements FolderNaviListener, OnFolderNaviItemListener {
    final FileManagerFragment fragment;

    FolderPathListener(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.foldernavi.FolderNaviListener
    public final void onFolderChanged(String label) {
        // Path changes are ignored while isMultiSelect is set, so the shown folder stays fixed
        // during multi-selection.
        if (!this.fragment.isMultiSelect) {
            this.fragment.browserState.changeDirectory(label);
            this.fragment.updateRefreshData();
        }
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.foldernavi.FolderNaviListener
    public final FileType getController() {
        return this.fragment.fileManagerMode;
    }

    /** The navigation bar of this screen reports a tapped path here. */
    @Override
    public final void refreshCurrentFolderForFolderNavi(String selectedFolderPath) {
        onFolderChanged(selectedFolderPath);
    }

    @Override
    public final OperationMode getFileManagerMode() {
        OperationMode mode = new OperationMode();
        // A fresh OperationMode is built on every call from the current fileManagerMode type, so
        // it reflects mode changes made after this listener was created.
        mode.setOperationMode(this.fragment.fileManagerMode.type);
        return mode;
    }
}
