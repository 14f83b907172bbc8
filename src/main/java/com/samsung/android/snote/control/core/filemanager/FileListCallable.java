/*
 * Queries the file provider on a background thread and returns one note record per row, holding
 * the row's path and app name.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.snote.control.core.resolver.CursorValues;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;

import java.util.ArrayList;
import java.util.concurrent.Callable;

final class FileListCallable implements Callable {
    final FileGroupLoader owner;

    FileListCallable(FileGroupLoader loader) {
        this.owner = loader;
    }

    @Override
    public final Object call() {
        ArrayList<NoteMeta> arrayList = new ArrayList<>();
        // The loader binary-searches this list by path, so lookups succeed only if the sort order
        // built here puts paths in ascending order.
        Cursor cursor = this.owner.context.getContentResolver().query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), null, NoteSqlBuilder.buildWhereClause(5, true, new String[]{""}), null, NoteSqlBuilder.buildSortOrder(7, 0, 0));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    NoteMeta noteMeta = new NoteMeta();
                    noteMeta.path = CursorValues.getStringValue(cursor, "path");
                    // Concatenating with an empty string turns a null app name into the text
                    // "null" instead of leaving the field null.
                    noteMeta.note = "" + CursorValues.getStringValue(cursor, "app_name");
                    arrayList.add(noteMeta);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return arrayList;
    }
}
