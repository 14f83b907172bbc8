package com.samsung.android.snote.control.ui.filemanager;

import java.util.ArrayList;

import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.filemanager.FileOperationListener;
import com.samsung.android.snote.control.core.filemanager.FileOperationResult;
import com.samsung.android.snote.control.core.filemanager.PasteType;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.library.appinfo.CommonUtils;

/**
 * Updates the view and the database after paste, move or secret-folder operations finish.
 */
final class PasteResultListener implements FileOperationListener {
    final FileManagerFragment fragment;

    PasteResultListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void onPasteFinished(ArrayList<String[]> result, PasteType pasteType) {
        // Mode is reset to 0 first, even when result is null.
        this.fragment.appState.mode = 0;
        if (result != null) {
            FileManagerFragment.onPasteTypeDone(this.fragment, pasteType);
        }
        // Only the two non-long-click secret transfers refresh media and clear selection here.
        if (pasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || pasteType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET) {
            MediaRefresher.refreshMedia(this.fragment.context, null);
            this.fragment.clearSelection();
        }
        // Choices are cleared only on the view matching the current view type.
        if (this.fragment.viewType == ViewType.VIEW_TYPE_GRID) {
            this.fragment.gridView.clearChoices();
        } else if (this.fragment.viewType == ViewType.VIEW_TYPE_LIST) {
            this.fragment.listView.clearChoices();
        }
        // All four secret transfer types skip the folder list update, since items leave or enter
        // the secret area rather than the current folder.
        if (!(pasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || pasteType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET || pasteType == PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET || pasteType == PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET)) {
            FileManagerFragment.updateFolderList(this.fragment, result);
        }
        // The same four types are recorded in the database as renames; every other paste is
        // recorded as a copy.
        if (pasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || pasteType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET || pasteType == PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET || pasteType == PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET) {
            CommonUtils.notifyDbRenamed(this.fragment.context, result);
        } else {
            CommonUtils.notifyDbCopied(this.fragment.context, result);
        }
    }

    @Override
    public final void onOperationResult(FileOperationResult result, String src, String dst) {
        MediaRefresher.refreshMedia(this.fragment.context, null);
        FileManagerFragment.clearPendingOperation(this.fragment, null);
        FileManagerFragment.showOperationError(this.fragment, result, src, dst);
        this.fragment.setupViewListeners();
        this.fragment.loadFolderContents();
    }
}
