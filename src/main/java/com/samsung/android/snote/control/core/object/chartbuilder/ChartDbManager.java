/*
 * Static helpers that read and delete chart rows through the content provider that ChartDbSpec
 * describes. getCursorAllHistoryThumbnail feeds ChartHistoryManager with the newest history rows,
 * getChartFromDb reads one chart from a given URI, and checkHistoryExist only tests whether any
 * history row exists. The query methods hand open cursors to the caller, who must close them. The
 * query and delete calls are wrapped so that provider exceptions become null, 0 or false instead
 * of propagating.
 */
package com.samsung.android.snote.control.core.object.chartbuilder;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

import com.samsung.android.snote.control.core.common.Log;

public class ChartDbManager
{
    private static final int MAX_HISTORY_COUNT = 10;
    private static final String TAG = "ChartDbManager";

    /**
     * The class has only static methods and is never instantiated.
     */
    private ChartDbManager()
    {
    }

    public static Cursor getCursorAllHistoryThumbnail(Context context)
    {
        try
        {
            ContentResolver localContentResolver = context.getContentResolver();
            Uri localUri = ChartDbSpec.Provider.CONTENT_URI_THUMBNAIL_HISTORY;
            // Callers such as ChartHistoryManager look columns up by name, so the order of this
            // projection does not fix how they read it.
            String[] arrayOfString = new String[7];
            arrayOfString[0] = "_id";
            arrayOfString[1] = "chart_history_thumbnail";
            arrayOfString[2] = "chart_data";
            arrayOfString[3] = "chart_data_version";
            arrayOfString[4] = "user_data";
            arrayOfString[5] = "user_data_version";
            arrayOfString[6] = "chart_type";
            // The sort string also carries LIMIT 10, so the cursor holds at most the ten rows with
            // the highest _id, newest first.
            return localContentResolver.query(localUri, arrayOfString, null, null, "_id DESC LIMIT 10");
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return null;
    }

    public static Cursor getChartFromDb(Context context, Uri source)
    {
        Cursor cursor = null;
        // Columns read for a single chart; unlike the history projection, this set uses chart_id
        // and the capture image instead of _id and the history thumbnail.
        final String table[] = new String[7];
        table[0] = "chart_id";
        table[1] = "chart_data";
        table[2] = "user_data";
        table[3] = "chart_data_version";
        table[4] = "user_data_version";
        table[5] = "chart_capture_image";
        table[6] = "chart_type";
        ContentResolver resolver = context.getContentResolver();
        try
        {
            cursor = resolver.query(source, table, null, null, null);
            return cursor;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if ((cursor != null) && (!cursor.isClosed()))
            {
                cursor.close();
            }
        }
        return null;
    }

    public static int deleteChartByUriFromDb(Context context, Uri chartUri)
    {
        int resultCode = 0;
        // For a URI ending in chart_list/42 the segments are "chart_list" and "42", so index 1 is
        // the row id; a URI with fewer than two segments throws here, before any delete runs.
        List<String> pathSegments = chartUri.getPathSegments();
        final String id = pathSegments.get(1);
        if (id != null)
        {
            resultCode = deleteChartByIndexFromDb(context, id);
        }
        else
        {
            Log.e("ChartDbManager", "deleteChartByUriFromDb could not delete templateChart");
        }
        return resultCode;
    }

    /**
     * Always deletes through the chart_list URI. Returns the provider's count of deleted rows,
     * normally 1 for an existing id, and 0 when nothing matched or the call threw.
     */
    public static int deleteChartByIndexFromDb(Context context, String id)
    {
        try
        {
            final ContentResolver resolver = context.getContentResolver();
            final Uri baseUri = ChartDbSpec.Provider.CONTENT_URI;
            // The id is bound as a selection argument rather than concatenated into the where
            // string.
            final String where = "_id = ?";
            final String[] args = new String[1];
            args[0] = id;
            final int resultCode = resolver.delete(baseUri, where, args);
            Log.d("ChartDbManager", "deleteChartByIndexFromDb() complete, deleted:" + id);
            return resultCode;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return 0;
        }
    }

    public static boolean checkHistoryExist(Context context)
    {
        Cursor historyCursor = null;
        // isExist starts true so that the early return inside try reports true; the finally block
        // still closes the cursor before that return completes.
        boolean isExist = true;
        final String[] table = new String[1];
        table[0] = "_id";
        try
        {
            final ContentResolver resolver = context.getContentResolver();
            historyCursor = resolver.query(ChartDbSpec.Provider.CONTENT_URI_THUMBNAIL_HISTORY, table, null, null, null);
            if (historyCursor != null)
            {
                if (historyCursor.getCount() > 0)
                {
                    return isExist;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if ((historyCursor != null) && (!historyCursor.isClosed()))
            {
                historyCursor.close();
            }
        }
        // Reached when the cursor is null or empty, or when the query threw.
        isExist = false;
        return isExist;
    }
}
