/*
 * Keeps the history list's footers in step with its data: each time the observed adapter reports a
 * change, the controller re-picks the footer view before the base observer is notified.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.database.DataSetObserver;
import android.view.View;

final class AdapterChangeObserver extends DataSetObserver {
    final View footerView;
    final View headerView;
    final SearchHistoryController controller;

    AdapterChangeObserver(SearchHistoryController searchHistoryController, View view, View view2) {
        super();
        this.controller = searchHistoryController;
        this.headerView = view;
        this.footerView = view2;
    }

    @Override
    public final void onChanged() {
        this.controller.updateFooter(this.headerView, this.footerView);
        super.onChanged();
    }
}
