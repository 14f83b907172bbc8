/*
 * Reads cursor columns by name with fallback values, and deletes directory trees recursively.
 */
package com.samsung.android.snote.model.provider.utils;

import android.database.Cursor;

import java.io.File;

public class Util {
    public static String getValueString(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        // A missing column gives an empty string here and -1 in the numeric getters below, so
        // callers cannot tell a missing column from a stored -1.
        if (index == -1) {
            return "";
        }
        return cursor.getString(index);
    }

    public static Long getValueLong(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index == -1) {
            return Long.valueOf(-1);
        }
        return cursor.getLong(index);
    }

    public static Integer getValueInt(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index == -1) {
            return Integer.valueOf(-1);
        }
        return cursor.getInt(index);
    }

    // This function will delete a directory with its sub directories and files
    public static int deleteDIR(String dir) {
        int isSuccess = 0;

        File file = new File(dir);

        if (file.exists()) {
            File[] childFileList = file.listFiles();
            if (childFileList != null && childFileList.length != 0) {
                for (File childFile : childFileList) {
                    if (childFile.isDirectory()) {
                        // Children are removed before their parent because File.delete only
                        // removes empty directories.
                        deleteDIR(childFile.getAbsolutePath());
                    } else {
                        childFile.delete();
                    }
                }
            }
            file.delete();
            // Reports 1 whenever the path existed, without checking whether any delete succeeded;
            // an absent path returns 0.
            isSuccess = 1;
        }
        return isSuccess;
    }
}
