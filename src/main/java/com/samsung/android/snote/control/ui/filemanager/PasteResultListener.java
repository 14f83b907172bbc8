/*
 * Handles the outcome of a paste. On completion it resets the mode, broadcasts the new paths,
 * refreshes the list in a way that depends on the paste type and notifies the database; on an
 * error result it shows the error and reloads the folder. Pastes into and out of secret storage,
 * long-click variants included, are treated apart from plain copy and move.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Intent;

import com.samsung.android.snote.control.core.filemanager.FileOperationListener;
import com.samsung.android.snote.control.core.filemanager.FileOperationResult;
import com.samsung.android.snote.control.core.filemanager.PasteType;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

final class PasteResultListener implements FileOperationListener {
    final FileManagerFragment fragment;

    PasteResultListener(FileManagerFragment fm) {
        this.fragment = fm;
    }

    @Override // com.samsung.android.snote.control.core.filemanager.FileOperationListener
    public final void onPasteFinished(ArrayList<String[]> copiedItems, PasteType copyType) {
        // Mode type goes back to 0 first, whatever the outcome.
        this.fragment.fileManagerMode.type = 0;
        ArrayList<String> newNames = new ArrayList<>();
        // With a non-null list, the first string of each entry is taken as a new path and
        // broadcast with action ACTION_FOR_PUSH_AND_ATTACH_WIDGET in extra NEW_PATH; a null list
        // skips both the result message and the broadcast.
        if (copiedItems != null) {
            FileManagerFragment.showPasteResult(this.fragment, copyType);
            Iterator<String[]> it = copiedItems.iterator();
            while (it.hasNext()) {
                newNames.add(it.next()[0]);
            }
            Intent pushWidgetIntent = new Intent();
            pushWidgetIntent.setAction("ACTION_FOR_PUSH_AND_ATTACH_WIDGET");
            pushWidgetIntent.putStringArrayListExtra("NEW_PATH", newNames);
            this.fragment.context.sendBroadcast(pushWidgetIntent);
        }
        // Only the non-long-click secret moves and restores rebuild the adapter items here,
        // filtered by mFolderId in view mode 1 and using the full list otherwise.
        if (copyType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || copyType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET) {
            if (this.fragment.mViewMode == 1) {
                this.fragment.adapter.setItems(this.fragment.browserState.fileBrowser.filterByType(this.fragment.mFolderId));
            } else {
                this.fragment.adapter.setItems(this.fragment.browserState.fileBrowser.items);
            }
            MediaRefresher.refreshMedia(this.fragment.context, null);
            // When private mode is off, private items are no longer hidden and the folder is
            // reloaded before the refresh.
            if (!CommonUtils.isPrivateModeEnabled(this.fragment.context)) {
                this.fragment.browserState.fileBrowser.hidePrivate = false;
                this.fragment.loadFolderContents();
            }
            this.fragment.refreshFileList();
        }
        this.fragment.gridView.clearChoices();
        // The removal animation runs only for plain copy and move, never for the four
        // secret-storage paste types.
        if (copyType != PasteType.PASTE_TYPE_MOVE_TO_SECRET && copyType != PasteType.PASTE_TYPE_RESTORE_FROM_SECRET && copyType != PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET && copyType != PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET) {
            FileManagerFragment.animateRemovedItems(this.fragment, copiedItems);
        }
        // Secret-storage pastes are reported to the database as renames; all others are reported
        // as copies.
        if (copyType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || copyType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET || copyType == PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET || copyType == PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET) {
            CommonUtils.notifyDbRenamed(this.fragment.context, copiedItems);
        } else {
            CommonUtils.notifyDbCopied(this.fragment.context, copiedItems);
        }
    }

    @Override // com.samsung.android.snote.control.core.filemanager.FileOperationListener
    public final void onOperationResult(FileOperationResult result, String destPath, String message) {
        // On an error result: rescan media, clear the paste task, show the error for the
        // destination, then reload the folder in picker mode.
        MediaRefresher.refreshMedia(this.fragment.context, null);
        FileManagerFragment.clearPasteTask(this.fragment, null);
        FileManagerFragment.showFileOperationError(this.fragment, result, destPath, message);
        this.fragment.enterPickerMode();
        this.fragment.loadFolderContents();
    }
}
