/*
 * Turns check-box events into fragment selection updates. Checking an item is deferred by 300 ms
 * through a Handler created on first use, then applied and followed by an action-bar refresh.
 * Unchecking first cancels any still-pending check for that position and then unchecks it at once.
 * Pending runnables are kept in a SparseArray keyed by position so that a later uncheck can find
 * and cancel them.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.os.Handler;
import android.util.SparseArray;

final class DelayedSelectCallback implements SelectionListener {
    final FileManagerFragment fragment;
    private Handler handler;
    private final SparseArray<Runnable> pendingChecks = new SparseArray<>();

    DelayedSelectCallback(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.samsung.android.snote.control.ui.filemanager.SelectionListener
    public final void onItemChecked(int position, boolean enabled) {
        if (enabled) {
            if (handler == null) {
                handler = new Handler();
            }
            Runnable check = new DelayedSelectRunnable(this, position);
            pendingChecks.put(position, check);
            handler.postDelayed(check, 300L);
            return;
        }
        Runnable pending = pendingChecks.get(position);
        if (pending != null) {
            // handler is non-null here whenever a pending entry exists, because entries are only
            // stored after the handler has been created.
            handler.removeCallbacks(pending);
            pendingChecks.remove(position);
        }
        this.fragment.setItemChecked(position, false);
        this.fragment.updateActionBar();
    }
}
