/*
 * Forwards progress-state changes for one path to the fragment's reloadFileList. Exactly one of
 * the first three flags is true, marking which state changed, and the new value is passed last. A
 * change in the running state also unregisters the fragment's private client token, if one is set,
 * and clears both token fields.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.ui.filemanager.dialog.ProgressStateCallback;

final class SortDialogCallback implements ProgressStateCallback {
    final FileManagerFragment fragment;
    final String path;

    SortDialogCallback(FileManagerFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.dialog.ProgressStateCallback
    public final void onEnabledChanged(boolean enabled) {
        this.fragment.reloadFileList(true, false, false, this.path, enabled);
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.dialog.ProgressStateCallback
    public final void onVisibilityChanged(boolean showing) {
        this.fragment.reloadFileList(false, true, false, this.path, showing);
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.dialog.ProgressStateCallback
    public final void onRunningChanged(boolean running) {
        this.fragment.reloadFileList(false, false, true, this.path, running);
        if (this.fragment.mPrivateClientToken != null) {
            this.fragment.privateModeManager.unregisterClient(this.fragment.mPrivateClientToken, true);
            this.fragment.mPrivateClientToken = null;
        }
        // privateClientToken is cleared on every running-state change, even when
        // mPrivateClientToken was already null.
        this.fragment.privateClientToken = null;
    }
}
