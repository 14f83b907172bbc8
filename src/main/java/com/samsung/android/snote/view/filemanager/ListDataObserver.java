/*
 * Keeps LibraryListView's layout in step with its adapter: a data change and an invalidation both
 * call refreshLayout before the base DataSetObserver handling runs.
 */
package com.samsung.android.snote.view.filemanager;

import android.database.DataSetObserver;

final class ListDataObserver extends DataSetObserver {
    final LibraryListView listView;

    ListDataObserver(LibraryListView view) {
        this.listView = view;
    }

    @Override
    public final void onChanged() {
        this.listView.refreshLayout();
        super.onChanged();
    }

    @Override
    public final void onInvalidated() {
        this.listView.refreshLayout();
        super.onInvalidated();
    }
}
