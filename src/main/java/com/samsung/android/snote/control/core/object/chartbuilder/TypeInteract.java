/*
 * Holds string keys, a request code and a sample size shared by the chart-building code; the class
 * has no behavior of its own.
 */
package com.samsung.android.snote.control.core.object.chartbuilder;

public class TypeInteract
{
    /**
     * If used as BitmapFactory.Options.inSampleSize, 2 decodes at half the width and height, a
     * quarter of the pixels.
     */
    public static final int IMAGE_SAMPLE_SIZE_VALUE_THUMBNAIL = 2;
    public static final int REQUEST_CODE_EDIT_TABLE = 0;
    public static final String REQUEST_TYPE = "type";
    /**
     * Same string as the ChartDbSpec.Schema column name; EXTRA_KEY_USER_DATA and
     * EXTRA_KEY_CHART_TYPE likewise equal their column names.
     */
    public static final String EXTRA_KEY_CHART_DATA = "chart_data";
    public static final String EXTRA_KEY_CHART_DATA_TYPE = "content-type";
    public static final String EXTRA_KEY_USER_DATA = "user_data";
    public static final String EXTRA_KEY_CHART_URI = "chart_uri";
    public static final String EXTRA_KEY_CHART_TYPE = "chart_type";
    public static final String EXTRA_KEY_IS_TEMPLATE = "is_template";
    public static final String EXTRA_KEY_PACKAGE_NAME = "package_name";

}
