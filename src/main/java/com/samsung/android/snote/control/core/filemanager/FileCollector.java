package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Splits selected entries into file paths and folder paths and returns how many children were held
 * back.
 */
public final class FileCollector {
    /**
     * Checked entries are folders: an empty result queues the folder itself, a positive one marks
     * it cached. Favorite entries are counted instead of collected.
     */
    public static int collectEntries(ArrayList<String> anotherFilePaths, ArrayList<String> anotherDirPaths, ArrayList<FileInfo> entries) {
        int children = 0;
        for (FileInfo entry : entries) {
            if (entry.checked) {
                int count = collectFolder(anotherFilePaths, anotherDirPaths, entry.mimeType);
                if (count == 0) {
                    anotherDirPaths.add(entry.mimeType);
                } else if (count > 0) {
                    entry.cached = true;
                }
                children += count;
            } else if (entry.favorite) {
                children++;
            } else {
                anotherFilePaths.add(entry.mimeType);
            }
        }
        return children;
    }

    /**
     * Returns the number of locked files found under the folder; only unlocked paths are
     * collected.
     */
    private static int collectUnlockedFiles(String folderPath, ArrayList<String> anotherFilePaths) {
        int lockedFileCount = 0;
        File dir = new File(folderPath);
        File[] list = dir.listFiles(CommonUtils.getSnoteFileFilter());
        if (list != null) {
            for (File f : list) {
                if (f.isDirectory()) {
                    lockedFileCount += collectUnlockedFiles(f.getAbsolutePath(), anotherFilePaths);
                } else if (FileInfoHelper.getInstance().isNoteLocked(f.getAbsolutePath())) {
                    lockedFileCount++;
                } else {
                    anotherFilePaths.add(f.getAbsolutePath());
                }
            }
        }
        return lockedFileCount;
    }

    /**
     * Counts entries that are not favorites and are not cached checked folders; each value in
     * entries is an index into items.
     */
    public static int countUnlockedEntries(List<FileInfo> items, ArrayList<Integer> entries) {
        int entryCount = 0;
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            FileInfo entry = items.get(((Integer) iterator.next()).intValue());
            if ((!entry.checked || !entry.cached) && !entry.favorite) {
                entryCount++;
            }
        }
        return entryCount;
    }

    public static int collectEntry(ArrayList<String> anotherFilePaths, ArrayList<String> anotherDirPaths, FileInfo entry) {
        ArrayList<FileInfo> entries = new ArrayList();
        entries.add(entry);
        return collectEntries(anotherFilePaths, anotherDirPaths, entries);
    }

    /**
     * A folder with no database entries and no locked files returns 0, so the caller may queue it
     * whole.
     */
    private static int collectFolder(ArrayList<String> anotherFilePaths, ArrayList<String> anotherDirPaths, String folderPath) {
        int children = collectUnlockedFiles(folderPath, anotherFilePaths);
        // The trailing separator keeps the match to entries under this folder, not siblings
        // sharing the prefix.
        ArrayList<NoteMeta> entries = DbManager.queryRecords((Context) SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(1, new String[]{folderPath + File.separator}), (String) null);
        if ((entries == null || entries.size() == 0) && children == 0) {
            return 0;
        }
        if (!(entries == null || entries.size() <= 0 || entries == null || entries.size() <= 0)) {
            for (NoteMeta entry : entries) {
                if (entry.encrypted) {
                    int count = collectFolder(anotherFilePaths, anotherDirPaths, entry.path);
                    if (count == 0) {
                        anotherDirPaths.add(entry.path);
                    }
                    children += count;
                } else if (entry.favorite) {
                    children++;
                } else {
                    anotherFilePaths.add(entry.path);
                }
            }
        }
        return children;
    }

    /**
     * Unlike collectEntry, the folder path is queued whether or not children were held back, and
     * favorites are both counted and collected.
     */
    public static int collectEntryMarking(ArrayList<String> anotherFilePaths, ArrayList<String> anotherDirPaths, FileInfo entry) {
        ArrayList<FileInfo> entries = new ArrayList();
        entries.add(entry);
        int children = 0;
        for (FileInfo items : entries) {
            if (items.checked) {
                int count = collectFolderMarking(anotherFilePaths, anotherDirPaths, items.mimeType);
                if (count == 0) {
                    anotherDirPaths.add(items.mimeType);
                } else if (count > 0) {
                    anotherDirPaths.add(items.mimeType);
                    items.cached = true;
                }
                children += count;
            } else {
                if (items.favorite) {
                    children++;
                }
                anotherFilePaths.add(items.mimeType);
            }
        }
        return children;
    }

    private static int collectFolderMarking(ArrayList<String> anotherFilePaths, ArrayList<String> anotherDirPaths, String folderPath) {
        ArrayList<NoteMeta> entries = DbManager.queryRecords((Context) SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(1, new String[]{folderPath + File.separator}), (String) null);
        int children = 0;
        if (entries == null || entries.size() == 0 || entries.size() <= 0) {
            return 0;
        }
        for (NoteMeta entry : entries) {
            if (entry.encrypted) {
                // Nested encrypted entries go through collectFolder, which also counts locked
                // files on disk.
                int count = collectFolder(anotherFilePaths, anotherDirPaths, entry.path);
                anotherDirPaths.add(entry.path);
                children += count;
            } else {
                if (entry.favorite) {
                    children++;
                }
                anotherFilePaths.add(entry.path);
            }
        }
        return children;
    }
}
