/*
 * Cursor helpers read a column by name and return a fallback value when the column is missing. A
 * recursive delete removes a file or a whole directory tree.
 */
package com.samsung.android.snote.model.provider.util;

import android.database.Cursor;

import com.samsung.android.snote.library.log.Logger;

import java.io.File;

public final class DbFileUtil {

    public static String getString(Cursor cursor, String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        // A missing column yields an empty string here, while the long and int readers yield -1.
        if (columnIndex == -1) return "";
        return cursor.getString(columnIndex);
    }

    public static Long getLong(Cursor cursor, String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex == -1) return -1L;
        return cursor.getLong(columnIndex);
    }

    public static Integer getInt(Cursor cursor, String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex == -1) return -1;
        return cursor.getInt(columnIndex);
    }

    /**
     * Deletes children depth-first before the directory itself, because File.delete fails on a
     * non-empty directory; failures are only logged.
     */
    public static int deleteRecursively(String path) {
        File file = new File(path);
        if (!file.exists()) return 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File f : children) {
                if (f.isDirectory()) {
                    deleteRecursively(f.getAbsolutePath());
                } else {
                    if (!f.delete()) {
                        Logger.log("Util", "delete failed : " + f.getAbsolutePath());
                    }
                }
            }
        }
        if (!file.delete()) {
            Logger.log("Util", "delete failed : " + file.getAbsolutePath());
        }
        // Returns 1 whenever the path existed, even if some deletions failed, and 0 only when it
        // did not exist.
        return 1;
    }
}
