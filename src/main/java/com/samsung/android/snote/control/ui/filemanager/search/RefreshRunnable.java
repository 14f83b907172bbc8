/*
 * A Runnable whose only action is to hide the search keyboard through the controller.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

final class RefreshRunnable implements Runnable {

    final SearchController controller;

    RefreshRunnable(SearchController searchController) {
        controller = searchController;
    }

    @Override
    public final void run() {
        controller.hideKeyboard();
    }
}
