/*
 * Receives private mode state changes and logs each status. Status 0 registers the fragment's
 * private client and stores the returned binder. Status 1 posts message 301 to the fragment's
 * handler. Status 3 cancels a running paste task if there is one. Any other status is only logged.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.privatemode.IPrivateModeClient;
import com.samsung.android.snote.library.log.Logger;

final class PrivateModeListener extends IPrivateModeClient.Stub {
    final FileManagerFragment fragment;

    PrivateModeListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    public final void onStateChange(int privateModeStatus, int error) {
        Logger.log("MainHomeLibraryFragment", "state : " + privateModeStatus);
        switch (privateModeStatus) {
            case 0:
                this.fragment.mPrivateClientBinder = this.fragment.mPrivateModeManager.registerClient(this.fragment.mPrivateClient);
                return;
            case 1:
                this.fragment.mHandler.sendEmptyMessage(301);
                return;
            case 3:
                if (this.fragment.mPasteTask != null) {
                    // cancel(true) allows the paste task's thread to be interrupted.
                    this.fragment.mPasteTask.cancel(true);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
