package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.FolderNaviListener;

/**
 * Folder navigation listener for the main file manager fragment.
 */
final class FolderPathListener implements FolderNaviListener {
    final FileManagerFragment fragment;

    FolderPathListener(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.foldernavi.FolderNaviListener
    public final void onPathSelected(String label) {
        // Path changes are ignored while multi-select is active, so the selection stays tied to
        // the current folder.
        if (!this.fragment.isMultiSelect) {
            this.fragment.fileManager2.setCurrentPath(label);
            this.fragment.refreshLibraryData();
        }
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.foldernavi.FolderNaviListener
    public final FileType getFileType() {
        return this.fragment.appState;
    }
}
