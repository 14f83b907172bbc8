/*
 * Changes the favorites fragment's folder from the navigation bar and refreshes it. It falls back
 * to the data root when the target is a private folder outside private mode, or does not exist.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.OnFolderNaviItemListener;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;

final class PathChangeListener implements OnFolderNaviItemListener {
    final FavoriteFragment fragment;

    PathChangeListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void refreshCurrentFolderForFolderNavi(String path) {
        this.fragment.fileModel.changeDirectory(path);
        // If the grid is missing or still animating, only the directory changes and no checks or
        // refresh run.
        if (this.fragment.gridView != null && !this.fragment.gridView.getProcessingAnimation()) {
            // Fall back to the data folder when a private folder is shown outside private mode
            if (!CommonUtils.isPrivateModeEnabled(this.fragment.context) && CommonUtils.isPrivatePath(this.fragment.context, this.fragment.fileModel.currentPath)) {
                this.fragment.enterNormalMode();
                this.fragment.fileModel.changeDirectory(CommonUtils.snoteDataDir);
            }
            // This runs after the private fallback, so in that case it tests the data root; any
            // missing folder also falls back to the data root.
            if (!new File(this.fragment.fileModel.currentPath).exists()) {
                this.fragment.enterNormalMode();
                this.fragment.fileModel.changeDirectory(CommonUtils.snoteDataDir);
            }
            this.fragment.fileModel.fileBrowser.dirty = true;
            this.fragment.refreshFavorites();
        }
    }

    @Override
    public final OperationMode getFileManagerMode() {
        OperationMode mode = new OperationMode();
        // A fresh OperationMode is built on each call from the fragment's current viewSettings
        // type.
        mode.setOperationMode(this.fragment.viewSettings.type);
        return mode;
    }
}
