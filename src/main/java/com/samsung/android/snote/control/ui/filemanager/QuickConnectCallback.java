/*
 * Forwards the quick connect item-selected event to the fragment's share method; it holds only the
 * fragment reference.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.quickconnect.QuickConnectManager;

final class QuickConnectCallback implements QuickConnectManager.QuickConnectListener {
    final FileManagerFragment fragment;

    QuickConnectCallback(FileManagerFragment fm) {
        this.fragment = fm;
    }

    @Override // com.samsung.android.quickconnect.QuickConnectManager.QuickConnectListener
    public final void onItemSelected() {
        FileManagerFragment.shareViaQuickConnect(this.fragment);
    }
}
