/*
 * Records and reads search keywords through the content provider's searchHistory table. Adding a
 * keyword inserts a row only when no case-insensitive match exists; otherwise it refreshes that
 * row's date.
 */
package com.samsung.android.snote.control.core.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.model.provider.util.DateUtil;

public final class SearchHistory {

    /**
     * Returns false only for a null or empty keyword; insert and update results are not checked.
     */
    public static boolean addSearchHistory(String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return false;
        }
        ContentValues values = new ContentValues();
        long addedDate = System.currentTimeMillis();
        // Doubles single quotes for the SQL literal, so "Bob's" is matched as 'Bob''s'.
        String whereClause = "history_keyword = ( '" + keyword.replace("'", "''") + "' ) COLLATE NOCASE";
        Uri searchHistoryUri =
                Uri.parse("content://com.samsung.android.snoteprovider/searchHistory");
        Cursor cursor = SNoteApp.getInstance().getContentResolver().query(searchHistoryUri, null,
                whereClause, null, "added_date DESC");
        if (cursor == null || cursor.getCount() <= 0) {
            values.put("history_keyword", keyword);
            values.put("added_date", addedDate);
            SNoteApp.getInstance().getContentResolver().insert(searchHistoryUri, values);
        } else if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            values.put("history_keyword", keyword);
            values.put("added_date", addedDate);
            SNoteApp.getInstance().getContentResolver().update(searchHistoryUri, values, "_id = " + id,
                    null);
        }
        if (cursor != null) {
            cursor.close();
        }
        return true;
    }

    /**
     * Returns up to 30 newest entries positioned on the first row, or null; the caller closes it.
     */
    public static Cursor getRecentSearchHistory() {
        Uri searchHistoryUri =
                Uri.parse("content://com.samsung.android.snoteprovider/searchHistory");
        Cursor cursor = SNoteApp.getInstance().getContentResolver().query(searchHistoryUri, null, null, null,
                "added_date DESC LIMIT 30");
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns null for an empty keyword, a failed query or no matches. Otherwise it copies
     * matching rows, newest first, into a MatrixCursor with added_date formatted as text. Columns
     * are read by position, so the provider must order them _id, keyword, date, count. After an
     * exception, the rows copied so far are returned.
     */
    public static Cursor searchHistory(Context context, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return null;
        }
        MatrixCursor matrixCursor = null;
        String whereClause = "history_keyword LIKE ? COLLATE NOCASE";
        String[] whereArgs = new String[]{"%" + keyword + "%"};
        Uri searchHistoryUri =
                Uri.parse("content://com.samsung.android.snoteprovider/searchHistory");
        Cursor cursor = SNoteApp.getInstance().getContentResolver().query(searchHistoryUri, null, whereClause, whereArgs,
                "added_date DESC");
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.getCount() > 0) {
                matrixCursor = new MatrixCursor(new String[]{"_id", "history_keyword", "added_date", "count"});
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    String formatDate = DateUtil.formatDate(context, cursor.getLong(2));
                    matrixCursor.addRow(new Object[]{cursor.getInt(0), cursor.getString(1), formatDate,
                            cursor.getString(3)});
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return matrixCursor;
    }
}
