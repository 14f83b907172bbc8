/*
 * Runs when a shortcut has been created. It clears the fragment's selection only in mode type 21;
 * in other modes nothing changes.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.ui.shortcut.ShortcutCreatedListener;

final class RefreshOnDoneListener implements ShortcutCreatedListener {
    final FileManagerFragment fragment;

    RefreshOnDoneListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void onShortcutCreated() {
        if (this.fragment.fileManagerMode.type == 21) {
            this.fragment.clearSelection();
        }
    }
}
