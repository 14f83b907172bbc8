/*
 * Observes adapter data changes for a Google Drive list view, but both callbacks only run the base
 * DataSetObserver behaviour and never use the stored view.
 */
package com.samsung.android.snote.view.async;

import android.database.DataSetObserver;

final class GoogleDriveDataSetObserver extends DataSetObserver {

    final GoogleDriveListView listView;

    GoogleDriveDataSetObserver(GoogleDriveListView view) {
        listView = view;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
    }

    @Override
    public final void onInvalidated() {
        super.onInvalidated();
    }
}
