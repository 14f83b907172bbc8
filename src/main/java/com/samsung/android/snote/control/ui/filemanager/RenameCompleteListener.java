package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.ui.filemanager.listener.RenameTaskListener;

/**
 * Refreshes the folder view once a background RenameTask finishes, mirroring the direct rename
 * path in RenameListener.
 */
final class RenameCompleteListener implements RenameTaskListener {
    final RenameListener listener;

    RenameCompleteListener(RenameListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onComplete() {
        FileManagerFragment.clearPendingItems(this.listener.fragment, null);
        // The list is refreshed before the adapter receives its items, so the renamed entry shows.
        this.listener.fragment.fileManager.folderList.refresh(true);
        MediaRefresher.refreshMedia(this.listener.fragment.context, null);
        if (this.listener.fragment.forceRefresh) {
            this.listener.fragment.fileManager.folderList.loadFavorites();
        }
        this.listener.fragment.adapter.setItems(this.listener.fragment.fileManager.folderList.items);
        // Clears the selection in mode 21 because the renamed item's old entry is gone.
        if (this.listener.fragment.appState.mode == 21) {
            this.listener.fragment.clearSelection();
        }
    }
}
