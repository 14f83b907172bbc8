package com.samsung.android.snote.control.core.resolver;

import android.content.Context;

import com.samsung.android.snote.control.core.category.CategoryManager;
import com.samsung.android.snote.control.core.resolver.data.NoteFileInfo;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;

import java.util.ArrayList;

/**
 * Note records of the file table, written through DbManager.
 */
public final class NoteDbManager {
    private NoteDbManager() {
    }

    public static void insert(Context context, NoteFileInfo info) {
        NoteMeta note = new NoteMeta();
        note.path = info.filePath;
        note.name = info.fileName;
        note.parentId = info.folderPath;
        note.encrypted = info.isFolder;
        note.modifiedTime = info.fileSize;
        note.size = info.lastModified;
        note.shared = info.isFavorite;
        note.favorite = info.isLocked;
        note.pageCount = info.currentPage;
        DbManager.insertNote(context, note);
    }

    /**
     * The category that the notes the selection finds belong to (the first one CategoryManager
     * holds for any of them); 0 when none has one.
     */
    public static int getCategoryId(Context context, String selection) {
        ArrayList<String> paths = DbManager.queryPaths(context, selection, null);
        if (paths != null) {
            for (String path : paths) {
                int id = CategoryManager.getCategoryId(context, path);
                if (id != 0) {
                    return id;
                }
            }
        }
        return 0;
    }
}
