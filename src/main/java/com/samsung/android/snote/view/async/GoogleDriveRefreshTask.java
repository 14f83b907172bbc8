package com.samsung.android.snote.view.async;

final class GoogleDriveRefreshTask implements Runnable {

    final GoogleDriveListView listView;

    GoogleDriveRefreshTask(GoogleDriveListView view) {
        listView = view;
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public final void run() {
        // Calls access$2100 only when access$1900 and refreshEnabled both hold for the list view.
        if (GoogleDriveListView.access$1900(listView) && listView.refreshEnabled) {
            GoogleDriveListView.access$2100(listView);
        }
    }
}
