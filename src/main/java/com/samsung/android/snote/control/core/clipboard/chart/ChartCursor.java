/*
 * Holds a cursor over recent chart thumbnail history rows: load runs the query, getCount and
 * getBlob read it, and close releases it. load must come first, and getBlob reads whichever row
 * the cursor is on.
 */
package com.samsung.android.snote.control.core.clipboard.chart;

import android.content.Context;
import android.database.Cursor;

public final class ChartCursor {
    Context context;
    public final ChartUriListener listener;
    public Cursor cursor;

    public ChartCursor(Context context, ChartUriListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final void load() {
        cursor = ChartDbManager.queryThumbnailHistory(context);
    }

    public final int getCount() {
        return cursor.getCount();
    }

    public final byte[] getBlob(String columnStr) {
        return cursor.getBlob(cursor.getColumnIndex(columnStr));
    }

    public final void close() {
        // Closing twice, or before load, does nothing because of the null and isClosed checks.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
            cursor = null;
        }
    }
}
