package com.samsung.android.snote.control.ui.filemanager;

/**
 * Applies a delayed check for one position and refreshes the selection state.
 */
final class DelayedSelectRunnable implements Runnable {
    final DelayedSelectCallback callback;
    final int position;

    DelayedSelectRunnable(DelayedSelectCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FileManagerFragment.access$5500(this.callback.fragment, this.position, true);
        this.callback.fragment.updateSelectionState();
    }
}
