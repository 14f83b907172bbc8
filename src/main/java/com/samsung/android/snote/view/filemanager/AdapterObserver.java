package com.samsung.android.snote.view.filemanager;

import android.database.DataSetObserver;

/** Shows every row of a category list again when its adapter's data changes. */
final class AdapterObserver extends DataSetObserver {
    private final CategoryListView listView;

    AdapterObserver(CategoryListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.showAllChildren();
    }
}
