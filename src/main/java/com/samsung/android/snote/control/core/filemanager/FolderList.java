/*
 * Builds an in-memory listing of one note folder. refresh2 gathers paths from DbManager queries
 * and from disk, turns each into a FileInfo entry, and fills each entry from a static map of
 * NoteMeta records keyed by path, plus thumbnail and page-extra maps that it reloads on every
 * pass. Each subfolder becomes a child FolderList that only gets its folder set, so its own
 * listing waits for its own refresh2 call. setFolder must run before refresh2, loadFavorites or
 * removeItem, because it creates the lists they clear. Folder entries carry checked = true and
 * file entries checked = false, and the sort helpers use that flag to keep folders ahead of files.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.ThumbnailUtil;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.common.StringPair;
import com.samsung.android.snote.control.core.init.NoteTextUtil;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FolderList {
    /**
     * Entries shown for this folder, rebuilt by refresh2 or replaced by loadFavorites. Folder
     * entries have checked set to true and file entries have it false; sortByName, sortByStarred,
     * sortByPinned and removeItem all depend on this.
     */
    public List<FileInfo> items;
    public File folder;
    public boolean dirty = false;
    /**
     * When true, snb files are left out of refresh2's entries, out of folder children and out of
     * countFiles. consumeHideFlag clears it.
     */
    public boolean hidePrivate = false;

    /**
     * One child listing per subfolder found during refresh2 or made by createFolder. Each child
     * only has setFolder called on it, so its items stay empty until it is refreshed itself.
     */
    List<FolderList> subFolders;
    /**
     * Base names, without extension, of the file entries added by refresh2 and addNoteFolder.
     * Folder names are never added. getItemCount returns its size and removeItem searches it.
     */
    private List<String> itemNames;
    /**
     * Per-path lists of key/value pairs from PageDbManager, reloaded by each refresh2. addEntry
     * and addFileEntry copy them into FileInfo extras, or into position for quick notes.
     */
    private HashMap<String, ArrayList<StringPair>> extraValues;
    public FileInfo selectedItem;
    public final Context context;
    /**
     * Shared by every instance. It holds NoteMeta records keyed by path and is cleared and
     * refilled by each refresh2 on any instance. Lookups after a refresh therefore see the records
     * of the most recent refresh anywhere.
     */
    private final static HashMap<String, NoteMeta> dbRecords = new HashMap<>();
    /**
     * Path-to-thumbnail map, reassigned on each refresh2. It is read only when a dbRecords lookup
     * has succeeded, which needs a prior refresh2.
     */
    private static Map<String, String> thumbnails;
    /**
     * When true, plain files are listed only if FileInfoHelper.isPortrait accepts their path.
     * createChild passes the flag on to child listings.
     */
    boolean filterApplied = false;

    /**
     * The lists stay null until setFolder is called.
     */
    public FolderList(final Context context, final boolean hidePrivate) {
        this.context = context;
        this.hidePrivate = hidePrivate;
    }

    /**
     * Replaces all three lists with new empty ones rather than clearing them. A caller still
     * holding the old items list therefore keeps the old entries. Returns true in every case.
     */
    public final boolean setFolder(final File file) {
        this.subFolders = new ArrayList<>();
        this.itemNames = new ArrayList<>();
        this.items = new ArrayList<>();
        this.folder = file;
        return true;
    }

    /**
     * Returns false and does nothing when the file is null or missing. Otherwise it deletes the
     * file or tree, then calls refresh2(true), which rebuilds this listing and asks RefreshManager
     * to refresh the data root. The flag is forwarded to deleteRecursive, where it lets a plain
     * file be deleted without the exists and lock checks.
     */
    public final boolean deleteAndRefresh(final File file, final boolean b) {
        boolean result = false;
        if (file != null && file.exists()) {
            this.deleteRecursive(file, b);
            this.refresh2(true);
            result = true;
        }
        return result;
    }

    /**
     * Walks directories through the folder filter. A directory whose listing comes back null is
     * left alone, with a printed stack trace. An empty directory is removed unless SpenNoteFile
     * reports it locked. Plain files are deleted when b is true, or when they exist and are not
     * locked. Each successful delete is reported to FileDbOperation.deleted.
     */
    private void deleteRecursive(final File file, final boolean b) {
        if (file.isDirectory()) {
            final File[] listFiles = file.listFiles(CommonUtils.getFolderFilter());
            if (listFiles == null) {
                new RuntimeException("files is null").printStackTrace();
                return;
            }
            if (listFiles.length == 0) {
                if (!file.exists() || SpenNoteFile.isLocked(file.getAbsolutePath())) {
                    return;
                }
                if (file.delete()) {
                    FileDbOperation.deleted(this.context, file.getAbsolutePath());
                    return;
                }
            } else {
                // Each child is handled before the parent is tried again. File.delete fails on a
                // non-empty directory, so the parent is removed on the pass after its last
                // remaining child is gone.
                for (final File file2 : listFiles) {
                    this.deleteRecursive(file2, b);
                    if (!SpenNoteFile.isLocked(file.getAbsolutePath()) && file.exists() && file.delete()) {
                        FileDbOperation.deleted(this.context, file.getAbsolutePath());
                    }
                }
            }
        } else if ((b || (file.exists() && !SpenNoteFile.isLocked(file.getAbsolutePath()))) && file.delete()) {
            FileDbOperation.deleted(this.context, file.getAbsolutePath());
        }
    }

    /**
     * The child copies filterApplied and gets the given private flag, but the caller must still
     * call setFolder on it.
     */
    private FolderList createChild(Context context, boolean z) {
        FolderList folderList = new FolderList(context, z);
        folderList.filterApplied = this.filterApplied;
        return folderList;
    }

    /**
     * Works in a fixed order: gather paths, reload the shared DB maps, build folder and file
     * entries, add the private and action memo folders at the data root, sort, drop unused
     * thumbnails, then refresh through RefreshManager if b is true. Returns false when no path
     * list is available, leaving the lists empty. With b true it also returns false while
     * RefreshManager still reports a refresh in progress.
     */
    public final boolean refresh2(final boolean b) {
        // These clears need the lists created by setFolder; calling refresh2 before setFolder
        // throws a NullPointerException.
        this.subFolders.clear();
        this.itemNames.clear();
        this.items.clear();
        ArrayList<String> list;
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // This "am_sort_type" value only chooses how the special folder's paths are queried. Item
        // sorting later reads "sort_type" instead.
        int sort = defaultSharedPreferences.getInt("am_sort_type", 4);
        if (CoverUtils.isSpecialFolder(this.folder.getAbsolutePath())) {
            // For the special folder, types 0, 3, 7, 9 and 13 fetch paths straight from the
            // database, with order 2 for type 0 and order 8 for the others. Every other type, like
            // every ordinary folder, goes through listPaths.
            if (sort != 7 && sort != 0 && sort != 3 && sort != 9 && sort != 13) {
                list = this.listPaths(this.folder.getAbsolutePath());
            } else {
                String ss;
                if (sort == 0) {
                    ss = NoteSqlBuilder.buildSortOrder(2, 0, 0);
                } else {
                    ss = NoteSqlBuilder.buildSortOrder(8, 0, 0);
                }
                list = DbManager.queryPaths(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(26, new String[]{this.folder.getAbsolutePath() + "/"}), ss);
            }
        } else {
            list = this.listPaths(this.folder.getAbsolutePath());
        }
        // At this point the lists are already cleared, so a failed query leaves the listing empty.
        if (list == null) {
            return false;
        }
        // Clearing the static map affects every instance, not just this one.
        if (FolderList.dbRecords.size() != 0) {
            FolderList.dbRecords.clear();
        }
        // Loaded before any entry is built, because addFolderEntry, addNoteFolder and addFileEntry
        // read these maps while building.
        FolderList.thumbnails = ThumbDbManager.getAllThumbnailMap(this.context);
        this.extraValues = PageDbManager.getPageIndexColorMap();
        final ArrayList<NoteMeta> queryPartialRecords = DbManager.queryRecords(SNoteApp.getInstance().getApplicationContext(), NoteSqlBuilder.buildWhereClause(4, true, new String[0]), null);
        if (queryPartialRecords != null) {
            // Keyed by path, so a second record with the same path replaces the first.
            for (final NoteMeta noteMeta : queryPartialRecords) {
                FolderList.dbRecords.put(noteMeta.path, noteMeta);
            }
        }
        // Null paths are skipped. Directories become child listings plus entries, with the special
        // folder going through addNoteFolder. Files become file entries unless the portrait filter
        // or hidePrivate drops them.
        for (final String s : list) {
            if (null != s) {
                final File file = new File(s);
                if (file.isDirectory()) {
                    final FolderList child = createChild(this.context, this.hidePrivate);
                    child.setFolder(file);
                    this.subFolders.add(child);
                    if (CoverUtils.isSpecialFolder(file.getPath())) {
                        this.addNoteFolder(file);
                    } else {
                        this.addFolderEntry(file);
                    }
                } else {

                    if (filterApplied) {
                        FileInfoHelper fileInfoHelper = FileInfoHelper.getInstance();
                        if (!fileInfoHelper.isPortrait(file.getAbsolutePath())) {
                            continue;
                        }
                    }

                    // when hiding a private note, we skip adding it.
                    final String name = file.getName();
                    if (CommonUtils.isSnbFile(name) && this.hidePrivate) {
                        continue;
                    }
                    // The name is split at the extension index. The text before it becomes the
                    // entry name and the itemNames key, and addFileEntry stores the rest as
                    // parentPath, so name plus parentPath gives back the file name.
                    int d1 = CommonUtils.getExtensionIndex(name);
                    this.itemNames.add(name.substring(0, d1));
                    this.addFileEntry(this.items, name.substring(0, d1), file);
                }
            }
        }
        // In private mode, at the public data root and outside Knox mode, the private data folder
        // is created if it is missing and is listed as a folder entry.
        if (CommonUtils.isPrivateModeActive()) {
            if (this.folder.getAbsolutePath().equals(CommonUtils.snoteDataDir) && !CommonUtils.isKnoxMode(SNoteApp.getInstance())) {
                final File file2 = new File(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()));
                if (!file2.exists() && !file2.mkdirs()) {
                    Logger.debug("Folder", "failed to mkdirs");
                }
                final FolderList child2 = createChild(this.context, this.hidePrivate);
                child2.setFolder(file2);
                this.subFolders.add(child2);
                this.addFolderEntry(file2);
            }
        }


        // At the data root, a missing action memo folder is created, registered through folderCopy
        // and announced to MediaRefresher. It is added only as a child listing; no entry for it
        // goes into items here.
        final File file3 = new File(CommonUtils.actionMemoDir);
        if (CommonUtils.snoteDataDir.equals(this.folder.getAbsolutePath()) && !file3.exists()) {
            final File file4 = new File(CommonUtils.actionMemoDir);
            if (!file4.exists()) {
                if (!file4.mkdirs()) {
                    Logger.debug("Folder", "failed to mkdirs");
                }
                FileDbOperation.folderCopy(SNoteApp.getInstance().getApplicationContext(), null, file4.getAbsolutePath());
                MediaRefresher.refreshMedia(this.context, CommonUtils.actionMemoDir);
            }
            final FolderList child3 = createChild(this.context, this.hidePrivate);
            child3.setFolder(file4);
            this.subFolders.add(child3);
        }

        final File file5 = new File("/storage/Private/SnoteData/Action memo");
        // Same step as above for the action memo folder under the private data root.
        if ("/storage/Private/SnoteData".equals(this.folder.getAbsolutePath()) && !file5.exists()) {
            final File file6 = new File("/storage/Private/SnoteData/Action memo");
            if (!file6.exists()) {
                if (!file6.mkdirs()) {
                    Logger.debug("Folder", "failed to mkdirs");
                }
                FileDbOperation.folderCopy(SNoteApp.getInstance().getApplicationContext(), null, file6.getAbsolutePath());
                MediaRefresher.refreshMedia(this.context, "/storage/Private/SnoteData/Action memo");
            }
            final FolderList child4 = createChild(this.context, this.hidePrivate);
            child4.setFolder(file6);
            this.subFolders.add(child4);
        }
        // Action memo folders skip sorting, so their entries keep the order in which the paths
        // were returned.
        if (!CommonUtils.actionMemoDir.equals(this.folder.getAbsolutePath()) && !"/storage/Private/SnoteData/Action memo".equals(this.folder.getAbsolutePath())) {
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            final StringBuilder sb = new StringBuilder("Sort Type : ");
            Logger.debug("Folder", sb.append(sharedPreferences.getInt("sort_type", 2)).toString());
            this.sortItems(PreferenceManager.getDefaultSharedPreferences(this.context).getInt("sort_type", 4), this.items);
        }
        ThumbnailUtil.deleteUnusedThumbnails(SNoteApp.getInstance());
        // With b false the call ends here and always reports success.
        if (!b) {
            return true;
        }
        Logger.info("Folder", "refresh() mThisFolder path : " + this.folder.getAbsolutePath() + " size : " + list.size());
        final RefreshManager instance = RefreshManager.getInstance();
        if (instance == null) {
            return true;
        }
        // The refresh always targets the data root, whichever folder this listing shows.
        instance.refreshPath(CommonUtils.snoteDataDir);
        return !RefreshManager.isRefreshing();
    }

    /**
     * Replaces items with entries for records under the data root, and under the private root when
     * private mode is enabled, keeping only those with the shared flag. Entries keep query order 1
     * and are not re-sorted. itemNames and subFolders are not touched.
     */
    public final void loadFavorites() {
        this.items.clear();
        final ArrayList<NoteMeta> queryRecords = DbManager.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(2, new String[]{CommonUtils.snoteDataDir}), NoteSqlBuilder.buildSortOrder(1, 0, 0));
        if (queryRecords != null) {
            for (final NoteMeta noteMeta : queryRecords) {
                if (noteMeta.shared) {
                    this.addEntry(this.items, noteMeta.name, noteMeta.path, noteMeta.size);
                }
            }
        }
        if (CommonUtils.isPrivateModeEnabled(context)) {
            final ArrayList<NoteMeta> queryRecords2 = DbManager.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(2, new String[]{CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext())}), NoteSqlBuilder.buildSortOrder(1, 0, 0));
            if (queryRecords2 != null) {
                for (final NoteMeta noteMeta2 : queryRecords2) {
                    if (noteMeta2.shared) {
                        this.addEntry(this.items, noteMeta2.name, noteMeta2.path, noteMeta2.size);
                    }
                }
            }
        }
    }

    /**
     * Builds a file entry from a path string rather than a File. Metadata for spd paths come only
     * from dbRecords, so they are filled in only when a refresh2 has loaded a matching record. For
     * snb paths, modifiedTime takes the passed value.
     */
    private void addEntry(List<FileInfo> list, final String name, final String path, final Long modifiedTime) {
        final String name2 = name.substring(0, CommonUtils.getExtensionIndex(name));
        final FileInfo fileInfo = new FileInfo();
        fileInfo.name = name2;
        // location gets the word-segmented name under a Chinese locale and the NFD-decomposed name
        // under a Turkish locale. Otherwise it keeps its FileInfo default.
        if (CommonUtils.isChineseLocale()) {
            fileInfo.location = NoteTextUtil.segmentWords(fileInfo.name);
        }
        if (CommonUtils.isTurkeyLocale()) {
            fileInfo.location = Normalizer.normalize(fileInfo.name, Normalizer.Form.NFD);
        }
        fileInfo.checked = false;
        fileInfo.thumbnailState = 0;
        fileInfo.pageCount = 0;
        fileInfo.width = 0;
        fileInfo.height = 0;
        fileInfo.mimeType = path;
        // parentPath takes the path from the extension index onward.
        fileInfo.parentPath = fileInfo.mimeType.substring(CommonUtils.getExtensionIndex(fileInfo.mimeType));
        if (CommonUtils.isSpdFile(path)) {
            final NoteMeta noteMeta = FolderList.dbRecords.get(path);
            if (noteMeta != null) {
                fileInfo.favorite = noteMeta.favorite;
                fileInfo.encrypted = noteMeta.shared;
                fileInfo.shared = noteMeta.deleted;
                fileInfo.type = noteMeta.height;
                fileInfo.hidden = noteMeta.synced;
                fileInfo.fileId = noteMeta.version;
                // Stored versions of 19 or more, and 0, are replaced by 10. For example, 25
                // becomes 10, while 12 stays 12.
                if (fileInfo.fileId >= 19 || fileInfo.fileId == 0) {
                    fileInfo.fileId = 10;
                }
                fileInfo.dbId = noteMeta.createdTime;
                fileInfo.modifiedTime = noteMeta.size;
                // selected is true only when the record state is exactly 1.
                fileInfo.selected = (noteMeta.state == 1);
                fileInfo.tag = FolderList.thumbnails.get(fileInfo.mimeType);
                if (this.extraValues != null) {
                    final ArrayList<StringPair> list2 = this.extraValues.get(fileInfo.mimeType);
                    if (list2 != null) {
                        fileInfo.extras = new HashMap<>();
                        for (final StringPair stringPair : list2) {
                            fileInfo.extras.put(stringPair.first, stringPair.second);
                        }
                    }
                }
            }
        } else if (CommonUtils.isSnbFile(path)) {
            fileInfo.modifiedTime = modifiedTime;
        }
        list.add(fileInfo);
    }

    /**
     * Returns -1 for an empty name, an existing path or a failed mkdirs. Otherwise it registers
     * the folder, adds a child and an entry, re-sorts, and returns the index of the first folder
     * entry whose name equals s. If none matches, it returns items.size(). For example, "a/b"
     * makes nested directories with an entry named "b", so the match fails.
     */
    public final int createFolder(final String s) {
        int index = -1;
        if (s.length() != 0) {
            final String path = this.folder.getAbsolutePath() + "/" + s;
            final File file = new File(path);
            if (!file.exists()) {
                if (file.mkdirs()) {
                    FileDbOperation.folderCopy(SNoteApp.getInstance().getApplicationContext(), null, path);
                    final FolderList child = createChild(this.context, this.hidePrivate);
                    child.setFolder(file);
                    this.subFolders.add(child);
                    this.addFolderEntry(file);
                    this.sortItems(PreferenceManager.getDefaultSharedPreferences(this.context).getInt("sort_type", 4), this.items);
                    // Position of the new folder in the sorted list
                    index = 0;
                    for (final FileInfo fileInfo : this.items) {
                        if (fileInfo.checked && s.equals(fileInfo.name)) {
                            return index;
                        }
                        ++index;
                    }
                    return index;
                }
                Logger.debug("Folder", "failed to mkdirs");
            }
        }
        return index;
    }

    /**
     * For the special folder, only database selection 26 is used. For other folders, the
     * selection-1 paths get every non-directory in this.folder that passes the snote filter
     * appended, with no check for paths the query already returned. A null query result skips the
     * disk scan and is returned as null.
     */
    private ArrayList<String> listPaths(final String s) {
        ArrayList<String> list;
        if (CoverUtils.isSpecialFolder(s)) {
            list = DbManager.queryPaths(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(26, new String[]{s + "/"}), NoteSqlBuilder.buildSortOrder(1, 0, 0));
        } else {
            list = DbManager.queryPaths(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(1, new String[]{s + "/"}), NoteSqlBuilder.buildSortOrder(1, 0, 0));
            if (list != null) {
                final File[] listFiles = this.folder.listFiles(CommonUtils.getSnoteFileFilter());
                if (listFiles != null) {
                    for (final File file : listFiles) {
                        if (!file.isDirectory()) {
                            list.add(file.getAbsolutePath());
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * The children come from "Quick Note" records in the database, not from disk: selection 27 for
     * the private action memo path and 20 otherwise. height counts favorites, while pageCount and
     * width count every record. Each record's base name also goes into itemNames. thumbnails gets
     * one null slot per counted record.
     */
    private void addNoteFolder(final File file) {
        final FileInfo fileInfo = new FileInfo();
        fileInfo.name = file.getName();
        if (CommonUtils.isChineseLocale()) {
            fileInfo.location = NoteTextUtil.segmentWords(fileInfo.name);
        }
        if (CommonUtils.isTurkeyLocale()) {
            fileInfo.location = Normalizer.normalize(fileInfo.name, Normalizer.Form.NFD);
        }
        fileInfo.checked = true;
        ArrayList<NoteMeta> queryRecords;
        if ("/storage/Private/SnoteData/Action memo".equals(file.getPath())) {
            queryRecords = DbManager.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(27, new String[]{"Quick Note"}), NoteSqlBuilder.buildSortOrder(1, 0, 0));
        } else {
            queryRecords = DbManager.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(20, new String[]{"Quick Note"}), NoteSqlBuilder.buildSortOrder(1, 0, 0));
        }
        if (queryRecords != null) {
            for (final NoteMeta noteMeta : queryRecords) {
                if (noteMeta.favorite) {
                    ++fileInfo.height;
                }
                ++fileInfo.pageCount;
                ++fileInfo.width;
                int d1 = CommonUtils.getExtensionIndex(noteMeta.name);
                this.itemNames.add(noteMeta.name.substring(0, d1));
                this.addFileEntry(fileInfo.children, noteMeta.name.substring(0, d1), new File(noteMeta.path));
            }
        }
        fileInfo.modifiedTime = file.lastModified();
        fileInfo.mimeType = file.getAbsolutePath();
        // A database record for the folder path overrides the file-system modification time.
        final NoteMeta noteMeta2 = FolderList.dbRecords.get(file.getAbsolutePath());
        if (noteMeta2 != null) {
            fileInfo.modifiedTime = noteMeta2.size;
        }
        for (int i = 0; i < fileInfo.pageCount; ++i) {
            fileInfo.thumbnails.add(null);
        }
        this.items.add(fileInfo);
    }

    /**
     * Counts one level of content. thumbnailState counts subdirectories, and their flagged and
     * total files are added recursively through countFlagged and countFiles. Direct spd and snb
     * files raise pageCount and width, and flagged ones raise height. Other direct files are added
     * as children without being counted.
     */
    private void addFolderEntry(final File file) {
        final FileInfo fileInfo = new FileInfo();
        fileInfo.name = file.getName();
        if (CommonUtils.isChineseLocale()) {
            fileInfo.location = NoteTextUtil.segmentWords(fileInfo.name);
        }
        if (CommonUtils.isTurkeyLocale()) {
            fileInfo.location = Normalizer.normalize(fileInfo.name, Normalizer.Form.NFD);
        }
        fileInfo.checked = true;
        final File[] listFiles = file.listFiles(CommonUtils.getFolderFilter());
        if (listFiles != null) {
            for (File file2 : listFiles) {
                if (file2.isDirectory()) {
                    file2 = new File(file2.getAbsolutePath());
                    ++fileInfo.thumbnailState;
                    fileInfo.height += this.countFlagged(file2);
                    fileInfo.width += this.countFiles(file2);
                } else {

                    if (filterApplied) {
                        FileInfoHelper fileInfoHelper = FileInfoHelper.getInstance();
                        if (!fileInfoHelper.isPortrait(file2.getAbsolutePath())) {
                            continue;
                        }
                    }

                    if (CommonUtils.isSpdFile(file2.getName())) {
                        final NoteMeta noteMeta = FolderList.dbRecords.get(file2.getAbsolutePath());
                        // Direct spd files recorded as quick notes are skipped entirely, neither
                        // counted nor listed.
                        if (noteMeta != null && CoverUtils.isQuickNote(noteMeta.note)) {
                            continue;
                        }
                        if (noteMeta != null && noteMeta.favorite) {
                            ++fileInfo.height;
                        }
                        ++fileInfo.pageCount;
                        ++fileInfo.width;
                    } else if (CommonUtils.isSnbFile(file2.getName())) {
                        final FileInfoHelper instance = FileInfoHelper.getInstance();
                        if (instance.isNoteLocked(file2.getAbsolutePath())) {
                            ++fileInfo.height;
                        }
                        ++fileInfo.pageCount;
                        ++fileInfo.width;
                    }
                    final String name = file2.getName();
                    // snb files have already been counted above, even when hidePrivate then keeps
                    // them out of the children.
                    if (CommonUtils.isSnbFile(name) && this.hidePrivate) {
                        continue;
                    }
                    this.addFileEntry(fileInfo.children, name.substring(0, CommonUtils.getExtensionIndex(name)), file2);
                }
            }
        }
        fileInfo.modifiedTime = file.lastModified();
        fileInfo.mimeType = file.getAbsolutePath();
        final NoteMeta noteMeta2 = FolderList.dbRecords.get(file.getAbsolutePath());
        if (noteMeta2 != null) {
            fileInfo.modifiedTime = noteMeta2.size;
        }
        for (int i = 0; i < fileInfo.pageCount; ++i) {
            fileInfo.thumbnails.add(null);
        }
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Sorting the children also moves snb entries to the end. thumbnailPath is therefore the
        // file name of the first non-snb child, unless every child is snb.
        this.sortItems(defaultSharedPreferences.getInt("sort_type", 4), fileInfo.children);
        if (!fileInfo.children.isEmpty()) {
            fileInfo.thumbnailPath = fileInfo.children.get(0).name + fileInfo.children.get(0).parentPath;
        }
        this.items.add(fileInfo);
    }

    /**
     * Builds a file entry from a File. spd files take their metadata, displayName and thumbnail
     * from the shared maps when a record exists. snb files take the file's lastModified value, and
     * their favorite flag from FileInfoHelper.isLockedFile.
     */
    private void addFileEntry(List<FileInfo> list, final String name, final File file) {
        final FileInfo fileInfo = new FileInfo();
        fileInfo.name = name;
        if (CommonUtils.isChineseLocale()) {
            fileInfo.location = NoteTextUtil.segmentWords(fileInfo.name);
        }
        if (CommonUtils.isTurkeyLocale()) {
            fileInfo.location = Normalizer.normalize(fileInfo.name, Normalizer.Form.NFD);
        }
        fileInfo.checked = false;
        fileInfo.thumbnailState = 0;
        fileInfo.pageCount = 0;
        fileInfo.width = 0;
        fileInfo.height = 0;
        fileInfo.mimeType = file.getAbsolutePath();
        fileInfo.parentPath = fileInfo.mimeType.substring(CommonUtils.getExtensionIndex(fileInfo.mimeType));
        if (CommonUtils.isSpdFile(file.getAbsolutePath())) {
            final NoteMeta noteMeta = FolderList.dbRecords.get(file.getAbsolutePath());
            if (noteMeta != null) {
                fileInfo.favorite = noteMeta.favorite;
                fileInfo.encrypted = noteMeta.shared;
                fileInfo.shared = noteMeta.deleted;
                fileInfo.type = noteMeta.height;
                fileInfo.hidden = noteMeta.synced;
                fileInfo.fileId = noteMeta.version;
                if (fileInfo.fileId >= 19 || fileInfo.fileId == 0) {
                    fileInfo.fileId = 10;
                }
                fileInfo.dbId = noteMeta.createdTime;
                fileInfo.modifiedTime = noteMeta.size;
                fileInfo.selected = (noteMeta.state == 1);
                fileInfo.tag = FolderList.thumbnails.get(fileInfo.mimeType);
                fileInfo.displayName = noteMeta.note;
                if (this.extraValues != null) {
                    final ArrayList<StringPair> list2 = this.extraValues.get(fileInfo.mimeType);
                    if (list2 != null) {
                        // For quick notes, extras are not copied. position is parsed from the
                        // second value of the first pair, and an empty pair list leaves it
                        // unchanged.
                        if (fileInfo.displayName != null && CoverUtils.isQuickNote(fileInfo.displayName)) {
                            if (list2.size() > 0) {
                                final StringPair stringPair = list2.get(0);
                                try {
                                    // A non-numeric value falls back to 0. For example, "3" gives
                                    // 3 and "x" gives 0.
                                    fileInfo.position = Integer.parseInt(stringPair.second);
                                } catch (NumberFormatException ex) {
                                    fileInfo.position = Integer.parseInt("0");
                                }
                            }
                        } else {
                            fileInfo.extras = new HashMap<String, String>();
                            for (final StringPair stringPair2 : list2) {
                                fileInfo.extras.put(stringPair2.first, stringPair2.second);
                            }
                        }
                    }
                }
            }
        } else if (CommonUtils.isSnbFile(file.getAbsolutePath())) {
            fileInfo.modifiedTime = file.lastModified();
            fileInfo.favorite = FileInfoHelper.getInstance().isLockedFile(fileInfo);
        }
        list.add(fileInfo);
    }

    /**
     * Returns a new list of the items whose position equals n. The entries themselves are shared
     * with items.
     */
    public final List<FileInfo> filterByType(final int n) {
        final ArrayList<FileInfo> list = new ArrayList<>();
        for (final FileInfo fileInfo : this.items) {
            if (fileInfo.position == n) {
                list.add(fileInfo);
            }
        }
        return list;
    }

    /**
     * Looks for an exact match in itemNames, removes that name, then removes the first non-folder
     * entry with the same name and takes its parentPath. The file at folder/name + parentPath is
     * then deleted and reported. Returns true only after a successful delete.
     */
    public final boolean removeItem(final String s) {
        for (int i = 0; i < this.itemNames.size(); ++i) {
            if (this.itemNames.get(i).compareTo(s) == 0) {
                this.itemNames.remove(i);
                String parentPath = null;
                final Iterator<FileInfo> iterator = this.items.iterator();
                while (iterator.hasNext()) {
                    final FileInfo fileInfo = iterator.next();
                    if (!fileInfo.checked && s.equals(fileInfo.name)) {
                        parentPath = fileInfo.parentPath;
                        this.items.remove(fileInfo);
                        // Breaking right after items.remove stops the loop before the iterator can
                        // detect the change and throw ConcurrentModificationException.
                        break;
                    }
                }
                final File file = new File(this.folder.getAbsolutePath() + "/" + s + parentPath);
                if (file.exists() && file.delete()) {
                    FileDbOperation.deleted(this.context, file.getAbsolutePath());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Deletes a single file with no lock check and no refresh, reporting it only when the delete
     * succeeds.
     */
    public final boolean deleteFile(final File file) {
        if (file.exists() && file.delete()) {
            FileDbOperation.deleted(this.context, file.getAbsolutePath());
            return true;
        }
        return false;
    }

    /**
     * Counts itemNames, not items. It therefore includes quick-note names from addNoteFolder and
     * excludes folders.
     */
    public final int getItemCount() {
        return this.itemNames.size();
    }

    /**
     * Recursively counts non-directory entries passing the folder filter, skipping snb files when
     * hidePrivate is set. A directory that cannot be listed counts as 0.
     */
    private int countFiles(final File file) {
        int n = 0;
        final File[] listFiles = file.listFiles(CommonUtils.getFolderFilter());
        if (listFiles == null) {
            return 0;
        }
        for (final File file2 : listFiles) {
            if (file2.isDirectory()) {
                n += this.countFiles(new File(file2.getAbsolutePath()));
            } else {
                if (this.hidePrivate && CommonUtils.isSnbFile(file2.getName())) {
                    continue;
                }
                ++n;
            }
        }
        return n;
    }

    /**
     * Recursively counts spd files whose record is marked favorite, plus snb files that
     * FileInfoHelper reports locked. Other files are ignored, and hidePrivate is not consulted.
     */
    private int countFlagged(final File file) {
        int n = 0;
        final File[] listFiles = file.listFiles(CommonUtils.getFolderFilter());
        if (listFiles == null) {
            return 0;
        }
        for (final File file2 : listFiles) {
            if (file2.isDirectory()) {
                n += this.countFlagged(new File(file2.getAbsolutePath()));
            } else if (CommonUtils.isSpdFile(file2.getName())) {
                final NoteMeta noteMeta = FolderList.dbRecords.get(file2.getAbsolutePath());
                if (noteMeta != null && noteMeta.favorite) {
                    ++n;
                }
            } else {
                if (!CommonUtils.isSnbFile(file2.getName())) {
                    continue;
                }
                final FileInfoHelper instance = FileInfoHelper.getInstance();
                if (!instance.isNoteLocked(file2.getAbsolutePath())) {
                    continue;
                }
                ++n;
            }
        }
        return n;
    }

    /**
     * Lifts out the special folder, and in private mode the private data folder, then removes snb
     * entries and sorts the rest by type n. After sorting, it puts the special folder at 0, the
     * private folder after it (or at 0 when there is no special folder), and appends the snb
     * entries in their earlier order. Any other n leaves the middle order as it was. Always
     * returns true.
     */
    private boolean sortItems(final int n, final List<FileInfo> list) {
        FileInfo fileInfo = null;
        FileInfo privateFolder = null;
        final ArrayList<FileInfo> list2 = new ArrayList<>();
        // The note folder and the private folder are taken out and put back on top after sorting
        if (CommonUtils.isPrivateModeActive()) {
            boolean secondLoop = false;
            boolean firstLoop = false;

            for (final Iterator<FileInfo> iterator = list.iterator(); iterator.hasNext(); ) {
                FileInfo local = iterator.next();
                if (local.mimeType.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()))) {
                    iterator.remove();
                    privateFolder = local;
                    firstLoop = true;
                } else if (CoverUtils.isSpecialFolder(local.mimeType)) {
                    iterator.remove();
                    fileInfo = local;
                    secondLoop = true;
                }
                // Private-mode scanning stops once both folders have been found, so at most one of
                // each is put back.
                if (firstLoop && secondLoop) {
                    break;
                }
            }
        } else {
            for (final Iterator<FileInfo> iterator = list.iterator(); iterator.hasNext(); ) {
                final FileInfo fileInfo3 = iterator.next();
                if (CoverUtils.isSpecialFolder(fileInfo3.mimeType)) {
                    iterator.remove();
                    fileInfo = fileInfo3;
                    break;
                }
            }
        }
        // We handle snote files
        for (final Iterator<FileInfo> iterator = list.iterator(); iterator.hasNext(); ) {
            final FileInfo fileInfo2 = iterator.next();
            if (CommonUtils.isSnbFile(fileInfo2.mimeType)) {
                list2.add(fileInfo2);
                iterator.remove();
            }
        }
        // Types 0, 1, 4 and 5 sort by name. Types 2 and 6 group by the encrypted flag, 3 and 7
        // follow the stored order from the database, and 8 groups by the shared flag.
        switch (n) {
            case 0:
            case 1:
            case 4:
            case 5:
                sortByName(list);
                break;
            case 2:
            case 6:
                sortByPinned(list);
                break;
            case 3:
            case 7:
                this.sortByChangeOrder2(list);
                break;
            case 8:
                sortByStarred(list);
                break;
            default:
                break;
        }
        if (fileInfo != null) {
            list.add(0, fileInfo);
            if (privateFolder != null) {
                list.add(1, privateFolder);
            }
        } else if (privateFolder != null) {
            list.add(0, privateFolder);
        }
        for (final FileInfo dbId2 : list2) {
            try {
                list.add(dbId2);
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Folder entries come first, then file entries, each sorted by FileInfo's natural ordering.
     * Collections.sort is stable, so equal entries keep their relative order.
     */
    private static void sortByName(final List<FileInfo> list) {
        final List<FileInfo> folders = new ArrayList<>();
        final List<FileInfo> files = new ArrayList<>();
        for (final FileInfo fileInfo : list) {
            if (fileInfo.checked) {
                folders.add(fileInfo);
            }
        }
        for (final FileInfo fileInfo : list) {
            if (!fileInfo.checked) {
                files.add(fileInfo);
            }
        }
        list.clear();
        Collections.sort(folders);
        Collections.sort(files);
        for (final FileInfo fileInfo : folders) {
            list.add(fileInfo);
        }
        for (final FileInfo fileInfo : files) {
            list.add(fileInfo);
        }
    }

    /**
     * Folders come first, then files with shared set, then the remaining files, each group sorted
     * by FileInfo's natural ordering.
     */
    private static void sortByStarred(final List<FileInfo> list) {
        final List<FileInfo> folders = new ArrayList<>();
        final List<FileInfo> flagged = new ArrayList<>();
        final List<FileInfo> others = new ArrayList<>();
        for (final FileInfo fileInfo : list) {
            if (fileInfo.checked) {
                folders.add(fileInfo);
            }
        }
        for (final FileInfo fileInfo : list) {
            if (!fileInfo.checked && fileInfo.shared) {
                flagged.add(fileInfo);
            }
        }
        for (final FileInfo fileInfo : list) {
            if (!fileInfo.checked && !fileInfo.shared) {
                others.add(fileInfo);
            }
        }
        list.clear();
        Collections.sort(folders);
        Collections.sort(flagged);
        Collections.sort(others);
        for (final FileInfo fileInfo : folders) {
            list.add(fileInfo);
        }
        for (final FileInfo fileInfo : flagged) {
            list.add(fileInfo);
        }
        for (final FileInfo fileInfo : others) {
            list.add(fileInfo);
        }
    }

    /**
     * Same grouping as sortByStarred, but the middle group holds files with encrypted set.
     */
    private static void sortByPinned(final List<FileInfo> list) {
        final List<FileInfo> folders = new ArrayList<>();
        final List<FileInfo> flagged = new ArrayList<>();
        final List<FileInfo> others = new ArrayList<>();
        for (final FileInfo fileInfo : list) {
            if (fileInfo.checked) {
                folders.add(fileInfo);
            }
        }
        for (final FileInfo fileInfo : list) {
            if (!fileInfo.checked && fileInfo.encrypted) {
                flagged.add(fileInfo);
            }
        }
        for (final FileInfo fileInfo : list) {
            if (!fileInfo.checked && !fileInfo.encrypted) {
                others.add(fileInfo);
            }
        }
        list.clear();
        Collections.sort(folders);
        Collections.sort(flagged);
        Collections.sort(others);
        for (final FileInfo fileInfo : folders) {
            list.add(fileInfo);
        }
        for (final FileInfo fileInfo : flagged) {
            list.add(fileInfo);
        }
        for (final FileInfo fileInfo : others) {
            list.add(fileInfo);
        }
    }

    /**
     * Derives the folder from the first entry's path, taking the text before its last separator.
     * It queries that folder's records, or quick-note records for the special folder, in order 8
     * and drops a leading record for the special folder itself. Matching entries are then moved to
     * the front in record order; entries without a record follow in their old order. For example,
     * [A,B,C] with records [C,A] becomes [C,A,B].
     */
    private void sortByChangeOrder2(final List<FileInfo> list) {
        if (!list.isEmpty()) {
            final String firstPath = list.get(0).mimeType;
            final String folderPath = firstPath.substring(0, firstPath.lastIndexOf(File.separator));
            Logger.info("Folder", "This Folder : " + this.folder.getAbsolutePath() + " folder path : " + folderPath);
            ArrayList<NoteMeta> records;
            if (CoverUtils.isSpecialFolder(folderPath)) {
                records = DbManager.queryRecords(SNoteApp.getInstance().getApplicationContext(), NoteSqlBuilder.buildSimpleSelection(20, new String[]{"Quick Note"}), NoteSqlBuilder.buildSortOrder(8, 0, 0));
            } else {
                records = DbManager.queryRecords(SNoteApp.getInstance().getApplicationContext(), NoteSqlBuilder.buildSimpleSelection(1, new String[]{folderPath + "/"}), NoteSqlBuilder.buildSortOrder(8, 0, 0));
            }
            if (records != null && records.size() > 0) {
                Logger.info("Folder", "sortByChangeOrder() displayList : " + list.size());
                Logger.info("Folder", "sortByChangeOrder() snbItemList : " + records.size());
                if (CoverUtils.isSpecialFolder(records.get(0).path)) {
                    records.remove(0);
                }
                final int size = records.size();
                final int size1 = list.size();
                // Move each item to the position given by the stored order
                int pos = 0;
                for (int i = 0; i < size; ++i) {
                    // Searching from pos on skips the slots already placed. The removed entry is put
                    // back at pos, so everything between shifts down by one.
                    for (int j = pos; j < size1; ++j) {
                        if (records.get(i).path.equals(list.get(j).mimeType)) {
                            list.add(pos, list.remove(j));
                            ++pos;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns whether the flag was set, clearing it on the way, so a second call returns false.
     */
    public final boolean consumeHideFlag() {
        if (this.hidePrivate) {
            this.hidePrivate = false;
            return true;
        }
        return false;
    }

    /**
     * Checks index 0 only, which is where sortItems places the special folder.
     */
    public final void removeFirstNoteFolder() {
        if (this.items.size() > 0 && CoverUtils.isSpecialFolder(this.items.get(0).mimeType)) {
            this.items.remove(0);
        }
    }

    /** A listing of this folder is being loaded. */
    public boolean refreshing = false;

    public final void setRefreshing(final boolean refreshing) {
        this.refreshing = refreshing;
    }
}
