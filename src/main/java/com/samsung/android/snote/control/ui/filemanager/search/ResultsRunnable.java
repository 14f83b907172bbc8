/*
 * A Runnable that calls the controller's hideResultCount; MessageHandler posts it 100 ms after a
 * search ends with no results.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

final class ResultsRunnable implements Runnable {

    final SearchController controller;

    ResultsRunnable(SearchController searchController) {
        controller = searchController;
    }

    @Override
    public final void run() {
        controller.hideResultCount();
    }
}
