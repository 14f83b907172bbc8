/*
 * Content URIs for the chart provider: ChartDbManager deletes through chart_list and queries
 * thumbnail_history.
 */
package com.samsung.android.snote.control.core.clipboard.chart;

import android.net.Uri;

public final class ChartDbUris {
    public static final Uri CHART_LIST_URI = Uri.parse("content://samsung.chartbuilder.provider/chart_list");
    public static final Uri THUMBNAIL_HISTORY_URI = Uri.parse("content://samsung.chartbuilder.provider/thumbnail_history");
}
