package com.samsung.android.snote.view.async;

final class GoogleDriveRefreshTask implements Runnable {

    final GoogleDriveListView listView;

    GoogleDriveRefreshTask(GoogleDriveListView view) {
        listView = view;
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public final void run() {
        // Refreshes only when the list is laid out and refreshing is enabled.
        if (GoogleDriveListView.isLayoutReady(listView) && listView.refreshEnabled) {
            GoogleDriveListView.refreshList(listView);
        }
    }
}
