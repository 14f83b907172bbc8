package com.samsung.android.snote.control.ui.filemanager;

/**
 * Applies a delayed check for one position and refreshes the selection state. Built either by
 * DelayedSelectCallback, or by ItemSelectListener, which selects a new folder later on the
 * handler's thread; the final true argument differs from the immediate selection call.
 */
final class DelayedSelectRunnable implements Runnable {
    final DelayedSelectCallback callback;
    final ItemSelectListener listener;
    final int position;

    DelayedSelectRunnable(DelayedSelectCallback callback, int position) {
        this.callback = callback;
        this.listener = null;
        this.position = position;
    }

    DelayedSelectRunnable(ItemSelectListener listener, int position) {
        this.callback = null;
        this.listener = listener;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.listener != null) {
            this.listener.fragment.setItemChecked(this.position, true);
            return;
        }
        this.callback.fragment.setItemChecked(this.position, true);
        this.callback.fragment.updateActionBar();
    }
}
