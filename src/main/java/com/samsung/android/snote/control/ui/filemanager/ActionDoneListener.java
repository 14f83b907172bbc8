/*
 * Finishes a dialog-driven file action. When a choice arrives, both flags are ignored. The
 * fragment's folder browser is refreshed and the folder listing is reloaded. The pending copyTask
 * reference is dropped, and the selection is cleared in mode type 21.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.ui.filemanager.dialog.ChoiceCallback;

final class ActionDoneListener implements ChoiceCallback {
    final FileManagerFragment fragment;

    ActionDoneListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void onChoice(boolean checked, boolean dontShowAgain) {
        this.fragment.browserState.fileBrowser.refresh2(true);
        this.fragment.loadFolderContents();
        this.fragment.copyTask = null;
        if (this.fragment.fileManagerMode.type == 21) {
            this.fragment.clearSelection();
        }
    }
}
