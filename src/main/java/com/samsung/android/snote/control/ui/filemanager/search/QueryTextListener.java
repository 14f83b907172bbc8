/*
 * Handles typing and submitting in the search box. Each text change normalises the text, stores it
 * in controller.searchQuery, rebuilds the history suggestions and restarts an 800 ms delayed
 * message 6, so the search runs only after typing pauses. On submit, the delay is cancelled and,
 * unless a note query is running, the query is saved to history and message 6 is sent at once. A
 * query accepted by CommonUtils.checkMd5 opens the settings log activity instead.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.SearchView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.search.SearchHistory;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class QueryTextListener implements SearchView.OnQueryTextListener {

    final SearchController controller;

    QueryTextListener(SearchController searchController) {
        controller = searchController;
    }

    @Override
    public final boolean onQueryTextSubmit(String queryText) {
        boolean handled = true;

        // The pending typing trigger is cancelled first so that it cannot fire after the submit.
        controller.handler.removeMessages(6);
        if (queryText != null) {
            if (CommonUtils.checkMd5(queryText)) {
                String action = "com.samsung.android.snote.control.ui.settings.SettingLogActivity";
                Intent intent = new Intent(action);
                intent.putExtra("key", queryText);
                if (intent.resolveActivity(controller.context.getPackageManager()) != null) {
                    try {
                        controller.context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else if (controller.noteQuery == null || !controller.noteQuery.isRunning) {
                // History stores controller.searchQuery, which is the text normalised by
                // onQueryTextChange, not the raw queryText.
                SearchHistory.addSearchHistory(controller.searchQuery);
                controller.historyPanel.onHistoryChanged();
                // If the same query (ignoring case) has already finished, the keyboard is hidden
                // and the search is not repeated.
                if (controller.searchQuery.equalsIgnoreCase(queryText) && controller.searchPending) {
                    controller.hideKeyboard();
                } else {
                    controller.hideKeyboard();
                    controller.handler.sendEmptyMessage(6);
                }
            }
        } else {
            // Returning false for a null query leaves the handling to SearchView's default
            // behaviour.
            handled = false;
        }
        return handled;
    }

    @Override
    public final boolean onQueryTextChange(String s) {
        String escaped;
        if (s != null && s.length() > 0) {
            // Input longer than 100 characters is cut to 100 in the text view, the cursor is moved
            // to the end, and a toast reports the limit.
            if (s.length() > 100) {
                Toast.makeText(controller.context,
                        String.format(controller.resources.getString(R.string.string_search_input_maximum_number_of_characters_reached), Integer.valueOf(100)), Toast.LENGTH_SHORT).show();
                LayoutHelper.queryTextView(controller.searchView).setText(s.substring(0, 100));
                LayoutHelper.queryTextView(controller.searchView).setSelection(s.substring(0, 100).length());
                s = s.substring(0, 100);
            }
            controller.voiceButton.setVisibility(View.GONE);
            controller.keyboardButton.setVisibility(View.VISIBLE);
            controller.progressBar.setVisibility(View.VISIBLE);
            // Runs of whitespace collapse to one space and a single leading space is dropped. The
            // escaped copy is taken before the trailing space is trimmed, so "  a   b " gives
            // escaped "a b " but searchQuery "a b". Text made only of whitespace becomes "".
            String value = s.replaceAll("\\s+", " ");
            if (value.charAt(0) == ' ') {
                value = value.substring(1);
            }
            // Single quotes are doubled, as in SQL string literals, before the text filters
            // SearchHistory.searchHistory.
            escaped = value.replaceAll("'", "''");
            int counter = value.length();
            if (counter > 0 && value.charAt(counter - 1) == ' ') {
                value = value.substring(0, counter - 1);
            }
            s = value;
        } else {
            // When the text is empty, the voice button shows unless Knox mode is active, the
            // keyboard button and progress bar hide, and the history lookup gets a null filter.
            if (CommonUtils.isKnoxMode(SNoteApp.getInstance())) {
                controller.voiceButton.setVisibility(View.GONE);
            } else {
                controller.voiceButton.setVisibility(View.VISIBLE);
            }
            controller.keyboardButton.setVisibility(View.GONE);
            controller.progressBar.setVisibility(View.GONE);
            escaped = null;
        }
        controller.searchPending = false;
        controller.handler.removeMessages(6);
        controller.handler.sendEmptyMessageDelayed(6, 800L);
        controller.searchQuery = s;
        // When queryPending is set, this change clears it and removes the suggestions adapter
        // instead of rebuilding it.
        if (!controller.queryPending) {
            // The two cursor columns map, in order, to text_name and text_date in the suggestion
            // row layout.
            String[] columns = new String[]{"history_keyword", "added_date"};
            controller.suggestionsAdapter = new SearchSuggestionAdapter(controller.context, R.layout.search_history_suggestion, SearchHistory.searchHistory(controller.context, escaped), columns,
                    new int[]{R.id.text_name, R.id.text_date});
            controller.suggestionsAdapter.query = s;
            controller.searchView.setSuggestionsAdapter(controller.suggestionsAdapter);
        } else {
            controller.queryPending = false;
            controller.searchView.setSuggestionsAdapter(null);
        }

        return true;
    }
}
