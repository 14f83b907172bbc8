/*
 * Calls the fragment's static refresh-message helper with the fixed arguments 1, -1, 0 and false
 * and the stored delete source, so that the refresh can be queued and run later.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.common.DeleteSource;

final class RefreshRunnable2 implements Runnable {
    final FileManagerFragment fragment;
    final DeleteSource source;

    RefreshRunnable2(FileManagerFragment fragment, DeleteSource source) {
        this.fragment = fragment;
        this.source = source;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FileManagerFragment.sendRefreshMessage(this.fragment, 1, -1, 0L, false, this.source);
    }
}
