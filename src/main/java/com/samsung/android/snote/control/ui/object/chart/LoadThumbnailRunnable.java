/*
 * Turns the stored grid position into a chart URI: it moves the cursor to that row, appends the
 * row's _id to the thumbnail_history content URI and passes the result to the cursor's listener.
 */
package com.samsung.android.snote.control.ui.object.chart;

import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;

import com.samsung.android.snote.control.core.clipboard.chart.ChartCursor;

final class LoadThumbnailRunnable implements Runnable {
    final ChartHistoryDialog owner;

    LoadThumbnailRunnable(ChartHistoryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ChartCursor chartCursor = this.owner.thumbnailLoader;
        int position = this.owner.position;
        try {
            // The result of moveToPosition is ignored; a bad position surfaces as
            // CursorIndexOutOfBoundsException from getLong, which is caught and printed, so
            // nothing is inserted.
            chartCursor.cursor.moveToPosition(position);
            // For example, a row whose _id is 42 gives a URI ending in /thumbnail_history/42.
            Uri newUri = Uri.parse("content://samsung.chartbuilder.provider/thumbnail_history/" + chartCursor.cursor.getLong(chartCursor.cursor.getColumnIndex("_id")));
            // With no listener, the URI is built and then dropped.
            if (chartCursor.listener != null) {
                chartCursor.listener.onUri(newUri);
            }
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
