/*
 * Constants for the chart content provider. Provider gives the authority and two table URIs, one
 * for the chart list and one for the thumbnail history, and Schema names the columns that
 * ChartDbManager and ChartHistoryManager project and read. The class holds only strings and parsed
 * URIs and does no database access itself.
 */
package com.samsung.android.snote.control.core.object.chartbuilder;

import android.net.Uri;

public class ChartDbSpec
{
    public static class Provider
    {
        public static final String AUTHORITY = "samsung.chartbuilder.provider";
        /**
         * BASE_URI is AUTHORITY with the content scheme prefixed; each URI below adds one of the
         * path constants to it.
         */
        public static final String BASE_URI = "content://samsung.chartbuilder.provider";
        public static final Uri CONTENT_URI;
        public static final Uri CONTENT_URI_THUMBNAIL_HISTORY;
        public static final String URI_PATH_CHART_LIST = "chart_list";
        public static final String URI_PATH_THUMBNAIL_HISTORY = "thumbnail_history";
        /**
         * Parsed once, when Provider is first loaded, so every caller shares the same Uri
         * instances.
         */
        static
        {
            // These literals repeat BASE_URI, a slash and the path constant, so changing AUTHORITY
            // or the path constants does not update them.
            CONTENT_URI = Uri.parse("content://samsung.chartbuilder.provider/chart_list");
            CONTENT_URI_THUMBNAIL_HISTORY = Uri.parse("content://samsung.chartbuilder.provider/thumbnail_history");
        }
    }

    /**
     * The single-chart query reads chart_id and chart_capture_image, the history query reads _id
     * and chart_history_thumbnail, and both read the data, version and type columns.
     */
    public static class Schema
    {
        public static final String SCHEME_COLUMN_CAPTURE_IMAGE = "chart_capture_image";
        public static final String SCHEME_COLUMN_CHART_DATA = "chart_data";
        public static final String SCHEME_COLUMN_CHART_ID = "chart_id";
        public static final String SCHEME_COLUMN_CHART_TYPE = "chart_type";
        /**
         * The row key used in the history projection, in deletions and in the item URIs that
         * ChartHistoryManager builds.
         */
        public static final String SCHEME_COLUMN_ID = "_id";
        public static final String SCHEME_COLUMN_INSERT_DATE_TIME = "date_time";
        public static final String SCHEME_COLUMN_INSERT_PACKAGE_NAME = "insert_package_name";
        public static final String SCHEME_COLUMN_RESERVED_FIRST = "chart_reserved_first";
        public static final String SCHEME_COLUMN_RESERVED_SECOND = "chart_reserved_second";
        public static final String SCHEME_COLUMN_THUMBNAIL_HISTORY = "chart_history_thumbnail";
        public static final String SCHEME_COLUMN_USER_DATA = "user_data";
        public static final String SCHEME_COLUMN_VERSION_CHART_DATA = "chart_data_version";
        public static final String SCHEME_COLUMN_VERSION_USER_DATA = "user_data_version";
    }
}
