/*
 * Finishes a background rename. It closes the name dialog, refreshes the browser and media,
 * reloads favorites when forceRefresh is set, then republishes the items to the adapter. In mode
 * 21 the selection is also cleared.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.media.MediaRefresher;

final class RenameCompleteListener implements com.samsung.android.snote.control.ui.filemanager.listener.RenameListener {
    final RenameListener listener;

    RenameCompleteListener(RenameListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onComplete() {
        // The fragment is reached through the RenameListener that started the task.
        FileManagerFragment.clearNameInputDialog(this.listener.fragment, null);
        this.listener.fragment.browserState.fileBrowser.refresh2(true);
        MediaRefresher.refreshMedia(this.listener.fragment.context, null);
        if (this.listener.fragment.forceRefresh) {
            this.listener.fragment.browserState.fileBrowser.loadFavorites();
        }
        // setItems runs after the refresh and favorite reload, so the adapter sees the updated
        // list.
        this.listener.fragment.adapter.setItems(this.listener.fragment.browserState.fileBrowser.items);
        if (this.listener.fragment.fileManagerMode.type == 21) {
            this.listener.fragment.clearSelection();
        }
    }
}
