package com.samsung.android.snote.control.core.resolver;

import android.content.Context;
import android.database.Cursor;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.SNote;

/**
 * The text of a note's pages that search looks in. It is kept in the page rows, so a page whose
 * row is missing gets one; a page already indexed is left as it is.
 */
public final class SearchTextDbManager {
    private SearchTextDbManager() {
    }

    public static void insert(Context context, SpenPageDoc page, String path, int index) {
        Cursor cursor = SNote.getInstance().getContentResolver().query(
                android.net.Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"), null,
                "filepath=? AND page_index=?", new String[] {path, String.valueOf(index)}, null);
        try {
            if (cursor == null || cursor.getCount() == 0) {
                PageDbManager.insertPageNote(context, page, path, index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void delete(String path) {
        PageDbManager.deletePageNote(SNote.getInstance(), path);
    }
}
