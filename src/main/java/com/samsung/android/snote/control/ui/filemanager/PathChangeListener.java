package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.FolderNaviListener;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;

/**
 * Folder navigation listener for the favorites fragment; it moves the model to the chosen path and
 * reloads the favorites list.
 */
final class PathChangeListener implements FolderNaviListener {
    final FavoriteFragment fragment;

    PathChangeListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.foldernavi.FolderNaviListener
    public final void onPathSelected(String path) {
        // The path is stored before the animation check, so the model follows the navigation even
        // when the refresh below is skipped.
        this.fragment.fileModel.setCurrentPath(path);
        // Nothing is refreshed while the grid is animating or before the grid exists.
        if (this.fragment.gridView != null && !this.fragment.gridView.getProcessingAnimation()) {
            // Fall back to the data folder when a private folder is shown outside private mode
            if (!CommonUtils.isPrivateModeEnabled(this.fragment.context) && CommonUtils.isPrivatePath(this.fragment.context, this.fragment.fileModel.currentPath)) {
                this.fragment.enterNormalMode();
                this.fragment.fileModel.setCurrentPath(CommonUtils.snoteDataDir);
            }
            // A path that no longer exists on disk is also reset to the data folder, so the list
            // never reloads a missing directory.
            if (!new File(this.fragment.fileModel.currentPath).exists()) {
                this.fragment.enterNormalMode();
                this.fragment.fileModel.setCurrentPath(CommonUtils.snoteDataDir);
            }
            // Marking the folder data stale forces refreshFavorites to reload it instead of using
            // cached contents.
            this.fragment.fileModel.folderData.setNeedsRefresh(true);
            this.fragment.refreshFavorites();
        }
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.foldernavi.FolderNaviListener
    public final FileType getFileType() {
        return this.fragment.viewSettings;
    }
}
