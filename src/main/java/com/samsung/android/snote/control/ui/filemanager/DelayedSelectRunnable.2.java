package com.samsung.android.snote.control.ui.filemanager;

/**
 * Selects an item later on the handler's thread; the final true argument differs from the
 * immediate selection call.
 */
final class DelayedSelectRunnable implements Runnable {
    final ItemSelectListener listener;
    final int position;

    DelayedSelectRunnable(ItemSelectListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void run() {
        FileManagerFragment.selectItemAt(this.listener.fragment, this.position, true);
    }
}
