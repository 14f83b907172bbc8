/*
 * Relays the quick connect item selection to the fragment's static share helper, passing the
 * fragment along.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.quickconnect.QuickConnectManager;

final class QuickConnectItemListener implements QuickConnectManager.QuickConnectListener {
    final FileManagerFragment fragment;

    QuickConnectItemListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    public final void onItemSelected() {
        FileManagerFragment.shareViaQuickConnect(this.fragment);
    }
}
