/*
 * Handles taps on history suggestions. The tapped row's cursor gives the string in column 1, which
 * is saved to search history again and set as the query text through the controller. Returning
 * false from onSuggestionSelect leaves keyboard selection to SearchView's default handling.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.database.Cursor;
import android.widget.SearchView;

import com.samsung.android.snote.control.core.search.SearchHistory;

final class SuggestionListener implements SearchView.OnSuggestionListener {

    final SearchController controller;

    SuggestionListener(SearchController searchController) {
        controller = searchController;
    }

    @Override
    public final boolean onSuggestionClick(int position) {
        Cursor cursor = (Cursor) controller.suggestionsAdapter.getItem(position);
        if (cursor != null) {
            String s = cursor.getString(1);
            SearchHistory.addSearchHistory(s);
            controller.setQueryText(s);
            cursor.close();
        }
        return true;
    }

    @Override
    public final boolean onSuggestionSelect(int i) {
        return false;
    }
}
