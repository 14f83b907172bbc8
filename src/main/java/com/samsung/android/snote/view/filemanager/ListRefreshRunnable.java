/*
 * Runnable whose run starts the itemAnimator held by the given LibraryListView, so the start can
 * be handed to anything that runs Runnables.
 */
package com.samsung.android.snote.view.filemanager;

final class ListRefreshRunnable implements Runnable {
    final LibraryListView listView;

    ListRefreshRunnable(LibraryListView view) {
        this.listView = view;
    }

    @Override
    public final void run() {
        this.listView.itemAnimator.start();
    }
}
