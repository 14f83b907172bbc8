package com.samsung.android.snote.control.core.resolver;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.SNote;

/**
 * The page rows of a note in the provider's page table (the same rows PageDbManager writes): one
 * row per page index, with the page's id, time, place and text.
 */
public final class PageIndexDbManager {
    private static final Uri PAGE_INFO = Uri.parse("content://com.samsung.android.snoteprovider/pageInfo");

    private PageIndexDbManager() {
    }

    public static Cursor query(String path) {
        return SNote.getInstance().getContentResolver().query(PAGE_INFO, null, "filepath=?", new String[] {path}, null);
    }

    public static void insert(Context context, SpenPageDoc page, String path, int index) {
        PageDbManager.insertPageNote(context, page, path, index);
    }

    /**
     * Writes the row of the given page index anew from the page.
     */
    public static void update(String path, int index, SpenPageDoc page) {
        SNote.getInstance().getContentResolver().delete(PAGE_INFO, "filepath=? AND page_index=?",
                new String[] {path, String.valueOf(index)});
        PageDbManager.insertPageNote(SNote.getInstance(), page, path, index);
    }

    public static void delete(String path) {
        PageDbManager.deletePageNote(SNote.getInstance(), path);
    }
}
