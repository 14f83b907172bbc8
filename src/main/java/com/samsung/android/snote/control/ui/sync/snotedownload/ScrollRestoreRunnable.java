package com.samsung.android.snote.control.ui.sync.snotedownload;

/** Brings back the list position saved when a folder was opened, then forgets it. */
final class ScrollRestoreRunnable implements Runnable {
    final ImportSCloudListActivity activity;

    ScrollRestoreRunnable(ImportSCloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.savedListState != null) {
            this.activity.getListView().onRestoreInstanceState(this.activity.savedListState);
        }
        ImportSCloudListActivity.clearSavedListState(this.activity, null);
    }
}
