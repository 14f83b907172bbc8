/*
 * Deletes a single history entry when the delete icon on its row is tapped. The keyword is matched
 * case-insensitively, and afterwards the adapter's history-change listener is told so the list can
 * requery.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.content.ContentResolver;
import android.net.Uri;
import android.view.View;

import com.samsung.android.snote.control.SNoteApp;

final class HistoryDeleteListener implements View.OnClickListener {
    final String keyword;
    final SearchHistoryAdapter adapter;

    HistoryDeleteListener(SearchHistoryAdapter searchHistoryAdapter, String str) {
        this.adapter = searchHistoryAdapter;
        this.keyword = str;
    }

    @Override
    public final void onClick(View v) {
        String str = this.keyword;
        // A null or empty keyword deletes nothing but still triggers the refresh callback below.
        if (str != null && !str.isEmpty()) {
            ContentResolver contentResolver = SNoteApp.getInstance().getContentResolver();
            Uri parse = Uri.parse("content://com.samsung.android.snoteprovider/searchHistory");
            // Single quotes are doubled so the keyword stays inside the SQL literal
            StringBuilder sb = new StringBuilder("history_keyword");
            // For the keyword O'Neil the selection becomes history_keyword = ( 'O''Neil' ) COLLATE
            // NOCASE, which also removes an entry saved as o'neil.
            sb.append(" = ").append("( '").append(str.replace("'", "''")).append("' )").append(" COLLATE NOCASE");
            contentResolver.delete(parse, sb.toString(), null);
        }
        if (this.adapter.historyChangeListener != null) {
            this.adapter.historyChangeListener.onHistoryChanged();
        }
    }
}
