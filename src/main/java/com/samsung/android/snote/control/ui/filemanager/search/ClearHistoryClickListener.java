/*
 * Responds to a tap on the clear-history footer by building and showing a confirmation dialog
 * whose strings all come from the controller's resources. The confirm button gets a
 * ClearHistoryConfirmListener holding this listener, which later reads the controller and footer
 * from it to wipe the history. The cancel button only dismisses.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.app.AlertDialog;
import android.view.View;

import com.samsung.android.snote.R;

final class ClearHistoryClickListener implements View.OnClickListener {
    /**
     * The footer view that is removed from the list once the history has been cleared.
     */
    final View footerView;
    final SearchHistoryController controller;

    ClearHistoryClickListener(SearchHistoryController searchHistoryController, View view) {
        this.controller = searchHistoryController;
        this.footerView = view;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.controller.context);
        builder.setTitle(this.controller.resources.getString(R.string.string_clear_search_history));
        builder.setMessage(this.controller.resources.getString(R.string.string_clear_search_history_popup));
        builder.setPositiveButton(this.controller.resources.getString(R.string.string_clear_search_history), new ClearHistoryConfirmListener(this));
        builder.setNegativeButton(this.controller.resources.getString(android.R.string.cancel), new ClearHistoryCancelListener(this));
        builder.create().show();
    }
}
