/*
 * Wraps the search controller's hideResultCount call in a Runnable, so it runs on whatever queue
 * receives it.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

final class RefreshRunnable2 implements Runnable {
    final SearchController controller;

    RefreshRunnable2(SearchController searchController) {
        this.controller = searchController;
    }

    @Override
    public final void run() {
        this.controller.hideResultCount();
    }
}
