/*
 * Wraps one cursor over the chart history thumbnails for a caller that lists and picks history
 * entries. initDbCursor must run first, loading the newest rows through ChartDbManager. The count,
 * move, blob and insert methods then all share that cursor and its current position, and
 * closeChartCursor releases it. Because several of these methods move the cursor,
 * getBlobFromCursor reads whichever row was moved to last.
 */
package com.samsung.android.snote.control.core.object.chartbuilder;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;

import com.samsung.android.snote.control.core.object.ObjectConfigSpec;
import com.samsung.android.snote.control.core.object.ObjectManager;

public class ChartHistoryManager
{
    Cursor mCursor;
    Context mContext;

    public ChartHistoryManager(Context context)
    {
        mContext = context;
    }

    public void initDbCursor()
    {
        mCursor = ChartDbManager.getCursorAllHistoryThumbnail(mContext);
    }

    public int getCursorCount()
    {
        return mCursor.getCount();
    }

    public boolean moveCursor(int position)
    {
        return mCursor.moveToPosition(position);
    }

    public byte[] getBlobFromCursor(String columnName)
    {
        final int columnIndex = mCursor.getColumnIndex(columnName);
        return mCursor.getBlob(columnIndex);
    }

    /**
     * Returns false for a closed cursor and for a position outside 0 to count-1; on success the
     * cursor stays on that row.
     */
    public boolean checkCursorMovable(int position)
    {
        if ((!mCursor.isClosed()) && (mCursor.moveToPosition(position)))
        {
            return true;
        }
        return false;
    }

    /**
     * Builds an item URI from the row's _id and asks ObjectManager to insert it as an image chart.
     * For example, id 7 gives thumbnail_history/7. A position past the end makes getLong throw
     * CursorIndexOutOfBoundsException, which is caught below.
     */
    public void insertChart(int position)
    {
        try
        {
            mCursor.moveToPosition(position);
            long id = mCursor.getLong(mCursor.getColumnIndex("_id"));
            // The same string as ChartDbSpec.Provider.CONTENT_URI_THUMBNAIL_HISTORY, with the id
            // appended as one more segment.
            final Uri historyUri = Uri.parse("content://samsung.chartbuilder.provider/thumbnail_history" + "/" + id);
            ObjectManager objectManager = new ObjectManager();
            objectManager.insertChart(historyUri, ObjectConfigSpec.ObjectType.TYPE_IMAGE_CHART);
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
    }

    public void closeChartCursor()
    {
        // Setting mCursor to null after closing makes a repeated call do nothing.
        if ((mCursor != null) && (!mCursor.isClosed()))
        {
            mCursor.close();
            mCursor = null;
        }
    }



}
