/*
 * Static helpers that query and delete rows in the chart content provider. Thumbnail history
 * queries compare chart_reserved_first with "PRIVATE" according to private mode, so one result
 * never mixes private and normal rows. Exceptions are caught and logged, so the query methods may
 * return a null cursor that the caller must check and, when non-null, close.
 */
package com.samsung.android.snote.control.core.clipboard.chart;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

public final class ChartDbManager {
    public static Cursor queryThumbnailHistory(Context context) {
        Cursor resultCursor = null;
        String[] projectionForThumbnailHistory = new String[] {
                "_id", "chart_history_thumbnail", "chart_data", "chart_data_version", "user_data", "user_data_version", "chart_type"
        };
        // Private mode selects only rows marked "PRIVATE"; otherwise only rows not marked so.
        String privatemode = CommonUtils.isPrivateModeActive() ? "chart_reserved_first = ?" : "chart_reserved_first != ? ";
        String[] args = new String[] {
                "PRIVATE"
        };

        try {
            ContentResolver chartProvider = context.getContentResolver();
            // The sort string also carries a limit, so at most ten rows come back, highest _id
            // first.
            resultCursor = chartProvider.query(ChartDbUris.THUMBNAIL_HISTORY_URI, projectionForThumbnailHistory, privatemode, args, "_id DESC LIMIT 10");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultCursor;
    }

    public static Cursor queryChartData(Context context, Uri chartUri) {
        Cursor resultCursor = null;
        String[] projectionForChartData = new String[] {
                "chart_id", "chart_data", "user_data", "chart_data_version", "user_data_version", "chart_capture_image", "chart_type"
        };
        ContentResolver chartProvider = context.getContentResolver();

        try {
            // No selection or sort order, so every row at chartUri is returned in provider order.
            resultCursor = chartProvider.query(chartUri, projectionForChartData, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultCursor;
    }

    public static int deleteChartByIndex(Context context, String chartIndex) {
        int deleted = 0;

        try {
            ContentResolver chartProvider = context.getContentResolver();
            String args[] = {
                chartIndex
            };
            // Returns the provider's count of deleted rows, 0 when no row has that _id or the
            // delete throws; the log line runs even when nothing matched.
            deleted = chartProvider.delete(ChartDbUris.CHART_LIST_URI, "_id = ?", args);

            Logger.log("ChartDbManager", "deleteChartByIndexFromDb() complete, deleted:" + chartIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleted;
    }

    public static boolean hasPrivateCharts(Context context) {
        Cursor cursor = null;
        String[] projectionForThumbnailHistory = new String[] {
                "_id"
        };
        String privatemode = CommonUtils.isPrivateModeActive() ? "chart_reserved_first = ?" : "chart_reserved_first != ? ";
        String[] args = new String[] {
                "PRIVATE"
        };

        try {
            ContentResolver chartProvider = context.getContentResolver();
            // Uses the same mode filter as queryThumbnailHistory, so the result tells whether any
            // chart visible in the current mode exists, not only private ones.
            cursor = chartProvider.query(ChartDbUris.THUMBNAIL_HISTORY_URI, projectionForThumbnailHistory, privatemode, args, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on the true, false and exception paths alike.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

}
