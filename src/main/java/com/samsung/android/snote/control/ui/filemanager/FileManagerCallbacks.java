/*
 * Implements the controller interface used by file-manager views by forwarding each call to the
 * owning FileManagerFragment. Queries return fragment fields such as currentFolder, pendingPath or
 * mSelectedCount, and commands call fragment methods. Several interface methods map to fragment
 * members with different names, so the forwarding target, not the interface method name, defines
 * what a call does. Only onActivityLaunch and getSortMode contain logic of their own.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.ui.filemanager.views.FileManagerController;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;
import java.util.List;

final class FileManagerCallbacks implements FileManagerController {
    final FileManagerFragment fragment;

    FileManagerCallbacks(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final void clearSelection() {
        this.fragment.setupViewListeners();
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final void deleteSelected() {
        this.fragment.loadFolderContents();
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final void moveSelected() {
        this.fragment.updateRefreshData();
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final void setTitle(String title) {
        // setTitle and getTitle share fragment.pendingPath, so getTitle returns whatever was last
        // stored here; getCurrentPathLabel reads the separate mPendingPath field instead.
        this.fragment.pendingPath = title;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final String getCurrentPath() {
        return this.fragment.currentFolder;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final String getCurrentFileName() {
        return this.fragment.currentFileName;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final void onActivityLaunch(Intent intent, int requestCode) {
        // resolveActivity returns null when no installed activity matches the intent, in which
        // case the launch is skipped without any message. The catch handles a start that still
        // fails after the check.
        if (intent.resolveActivity(this.fragment.getActivity().getPackageManager()) != null) {
            try {
                this.fragment.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final boolean isSelectionMode() {
        return this.fragment.mIsSecretMode;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final void exitSelectionMode() {
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final void renameItem(String path, String name) {
        this.fragment.browserState.renameItem(path, name);
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final void selectItem(int position) {
        this.fragment.setItemChecked(position, true);
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final String getTitle() {
        return this.fragment.pendingPath;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final boolean hasSelection() {
        // hasSelection and setSelectAll read and write the same mIsEditing flag, so
        // setSelectAll(false) makes the next hasSelection call return false.
        return this.fragment.mIsEditing;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final void setSelectAll(boolean selectAll) {
        this.fragment.mIsEditing = selectAll;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final void refreshList() {
        this.fragment.updateActionBar();
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final int getSelectedCount() {
        return this.fragment.mSelectedCount;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final ArrayList<Integer> getSelectedPositions() {
        return this.fragment.getCheckedPositions();
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final void startSearch() {
        this.fragment.clearSelection();
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final void showSortMenu() {
        this.fragment.enterPickerMode();
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final void showDeleteDialog() {
        this.fragment.refreshAdapter();
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final MainHomeActivityType getItemSelection() {
        return this.fragment.launchSource;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final int getSortMode() {
        // Returns a count of the adapter's items rather than a mode. Every file counts, and a
        // folder counts unless its mimeType is one of the two action-memo directory paths.
        // Example: 5 items, one of them an action-memo folder, give 4.
        LibraryViewAdapter2 frs = this.fragment.adapter;
        String currentPath = this.fragment.browserState.currentPath;
        List<FileInfo> frs2 = frs.items;
        int sortNums = 0;
        // Count the items, leaving out the Action memo folders
        for (int i = 0; i < frs2.size(); i++) {
            // The condition holds for any non-folder, or for a folder whose mimeType matches
            // neither path; a file whose mimeType equals one of those paths still counts.
            if (!(CommonUtils.actionMemoDir.equals(frs2.get(i).mimeType) || "/storage/Private/SnoteData/Action memo".equals(frs2.get(i).mimeType)) || !frs2.get(i).isFolder) {
                sortNums++;
            }
        }
        // At the data root, with private mode on and an app state other than 2, one more entry is
        // subtracted, turning the example's 4 into 3. With no countable items this returns -1.
        if (currentPath.equals(CommonUtils.snoteDataDir) && CommonUtils.isPrivateModeEnabled(frs.context) && SNoteApp.getAppState() != 2) {
            return sortNums - 1;
        }
        return sortNums;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.views.FileManagerController
    public final String getCurrentPathLabel() {
        return this.fragment.mPendingPath;
    }
}
