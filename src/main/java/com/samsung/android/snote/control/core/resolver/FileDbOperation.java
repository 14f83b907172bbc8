/*
 * Keeps the note database in step with note files and folders on disk, turning file events such as
 * a new file, copy, rename, move, delete, lock, favorite or folder creation into DbManager rows
 * plus matching thumbnail, tag and page table entries. Most public methods then ask EvernoteSync
 * to upload or delete the note. Records are NoteMeta objects filled from java.io.File attributes
 * and, for note files, from a SpenNoteDoc opened through SpenHelper and closed in finally or catch
 * paths. Full page indexing with covers and thumbnails runs in createFileInfo and fillFileInfo.
 * refreshNoteFile only rebuilds page and tag rows, and DirectoryRefreshTask can run it on a
 * background thread.
 */
package com.samsung.android.snote.control.core.resolver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;

import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.geotag.GeoTagUpdateTask;
import com.samsung.android.snote.control.core.recognition.search.StrokeSearchTask;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.core.init.PageThumbnailTask;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.plugin.PluginRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public final class FileDbOperation {
    // Returns 1 on success, 0 if the note could not be read, 3 if the file is missing
    // and 4 if the source record is missing.
    public static int insertFile(Context context, String oldPath, String path, String name) {
        // When oldPath is null the note is opened and described from scratch; otherwise a second
        // record is inserted from oldPath's record, pointing at path.
        File newFile = new File(path);
        SpenNoteDoc spenNoteDoc = null;
        int result = 0;
        try {
            if (newFile.exists()) {
                if (oldPath == null) {
                    try {
                        // The doc stays open for the whole block and is closed in finally,
                        // including on the early return from the catch.
                        spenNoteDoc = SpenHelper.createDoc(context, path, name, true);
                        NoteMeta n = new NoteMeta();
                        n.path = newFile.getAbsolutePath();
                        // Fields are filled as the code assigns them: size takes lastModified,
                        // modifiedTime takes the byte length, deleted takes hasTaggedPage and
                        // height the page count.
                        n.size = newFile.lastModified();
                        n.parentId = newFile.getParent() + "/";
                        n.encrypted = false;
                        n.name = newFile.getName();
                        n.modifiedTime = newFile.length();
                        n.shared = false;
                        n.deleted = spenNoteDoc.hasTaggedPage();
                        n.height = spenNoteDoc.getPageCount();
                        n.favorite = false;
                        // createdTime takes getTemplateId's result, which reopens the same file
                        // while this doc is still open and yields 11 for the matched hidden
                        // template, otherwise -1.
                        n.createdTime = getTemplateId(context, path);
                        String coverPath = spenNoteDoc.getCoverImagePath();
                        // Without a cover image the cover type is 10, the same fallback
                        // parseCoverType uses.
                        if (coverPath == null) {
                            n.version = 10;
                        } else {
                            n.version = parseCoverType(coverPath);
                        }
                        // rotation takes the number of records selected for the parent folder. An
                        // empty folder gives 0, and a folder with 3 records gives 3.
                        int count = DbManager.countRecords(context, NoteSqlBuilder.buildSimpleSelection(1, new String[]{n.parentId}));
                        if (count == 0) {
                            n.rotation = 0;
                        } else {
                            n.rotation = count;
                        }
                        DbManager.insertNote(context, n);
                        EvernoteSync.getInstance().uploadNote(context, n.path, false, false);
                        result = 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return result;
                    } finally {
                        if (spenNoteDoc != null) {
                            SpenHelper.closeDoc(spenNoteDoc);
                        }
                    }
                } else {
                    NoteMeta originalNote = null;
                    NoteMeta targetNote = null;
                    // Both lookups choose their query shape from the app name read from oldPath,
                    // including the lookup for the destination path.
                    String appName = SpenNoteFile.getAppName(oldPath);
                    String appName2 = SpenNoteFile.getAppName(oldPath);
                    if (CoverUtils.isQuickNote(appName)) {
                        // Quick notes are matched with a where clause that takes a null first
                        // argument and the path. Other notes are matched with a plain path
                        // selection.
                        originalNote = DbManager.queryRecord(context, NoteSqlBuilder.buildWhereClause(25, true, new String[]{null, oldPath}));
                    } else {
                        originalNote = DbManager.queryRecord(context, NoteSqlBuilder.buildSimpleSelection(3, new String[]{oldPath}));
                    }
                    if (CoverUtils.isQuickNote(appName2)) {
                        targetNote = DbManager.queryRecord(context, NoteSqlBuilder.buildWhereClause(25, true, new String[]{null, path}));
                    } else {
                        targetNote = DbManager.queryRecord(context, NoteSqlBuilder.buildSimpleSelection(3, new String[]{path}));
                    }
                    // An existing record at the destination is deleted first, so the inserted
                    // record is the one left at path.
                    if (targetNote != null) {
                        DbManager.deleteByPath(context, path);
                    }
                    // The source record is reused: path, time, parent and name are replaced, while
                    // title, flags and the other stored fields carry over unchanged.
                    if (originalNote != null) {
                        originalNote.path = newFile.getAbsolutePath();
                        originalNote.size = newFile.lastModified();
                        originalNote.parentId = newFile.getParent() + "/";
                        originalNote.name = newFile.getName();
                        int count2 = DbManager.countRecords(context, NoteSqlBuilder.buildSimpleSelection(1, new String[]{originalNote.parentId}));
                        if (count2 == 0) {
                            originalNote.rotation = 0;
                        } else {
                            originalNote.rotation = count2;
                        }
                        DbManager.insertNote(context, originalNote);
                        // Thumbnails, tags and pages follow to the new path; copyNote takes the
                        // pair {source, destination}.
                        ThumbDbManager.renameThumbnail(context, oldPath, path, true);
                        TagDbManager.insertTagNote(context, path, null);
                        PageDbManager.copyNote(context, new String[]{oldPath, path});
                        EvernoteSync.getInstance().uploadNote(context, originalNote.path, false, false);
                    } else {
                        result = 4;
                        return result;
                    }
                }
                result = 1;
                return result;
            }
            result = 3;
            return result;
        } catch (RuntimeException e3) {
            throw e3;
        } catch (Exception e4) {
            e4.printStackTrace();
            return 1;
        }
    }

    public static int renameFile(Context context, String oldPath, String path) {
        File newFile = new File(path);
        // n is the source record and duplicate is any record already at the destination. Both
        // lookups use the where-clause builder with the flag true.
        NoteMeta n = DbManager.queryRecord(context, NoteSqlBuilder.buildWhereClause(3, true, new String[]{oldPath}));
        NoteMeta duplicate = DbManager.queryRecord(context, NoteSqlBuilder.buildWhereClause(3, true, new String[]{path}));
        // A record already at the destination is removed together with its thumbnail, tag, page
        // and Evernote data, even when no source record exists.
        if (duplicate != null) {
            removeFile(context, path);
        }
        if (n != null) {
            n.name = newFile.getName();
            n.path = path;
            n.parentId = newFile.getParent() + "/";
            // With Evernote sync enabled the row is updated in place. Otherwise a record whose
            // storage equals com.osp.app.signin is deleted and reinserted instead of updated.
            if (SyncUtil.checkEvernoteSyncSetting(context)) {
                DbManager.updateRecord(context, n, oldPath);
            } else if ("com.osp.app.signin".equals(n.storage)) {
                DbManager.deleteByPath(context, oldPath);
                DbManager.insertNote(context, n);
            } else {
                DbManager.updateRecord(context, n, oldPath);
            }
            // The related tables are renamed only after the main row, each keyed by oldPath.
            ThumbDbManager.renameThumbnail(context, oldPath, path, false);
            TagDbManager.renameTagNote(context, oldPath, path, null);
            PageDbManager.renamePageNote(context, oldPath, path, null);
            EvernoteSync.getInstance().uploadNote(context, n.path, true, false);
            // After every table is updated, listeners receive SNOTE_DB_UPDATED with MODE RENAME
            // and both paths; 1 is returned here, and 4 when no source record was found.
            ResolverUtils.updateRenamedPath(oldPath, path);
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.snote.action.SNOTE_DB_UPDATED");
            intent.putExtra("MODE", "RENAME");
            intent.putExtra("OLD_PATH", oldPath);
            intent.putExtra("NEW_PATH", path);
            context.sendBroadcast(intent);
            return 1;
        }
        return 4;
    }

    // Returns 1 on success, 3 if the folder is missing and 4 if the source record is missing.
    public static int registerFile(Context context, String oldPath, String path) {
        File newFile = new File(path);
        try {
            if (!newFile.exists()) {
                return 3;
            }
            // Any existing record at path is dropped so that the new folder record replaces it.
            NoteMeta info = DbManager.queryRecord(context, NoteSqlBuilder.buildSimpleSelection(3, new String[]{path}));
            if (info != null) {
                DbManager.deleteByPath(context, path);
            }
            // noteList holds the records selected under the parent folder, and only its size and
            // their rotations are read.
            ArrayList<NoteMeta> noteList = DbManager.queryRecords(context, NoteSqlBuilder.buildSimpleSelection(1, new String[]{newFile.getParent() + "/"}), NoteSqlBuilder.buildSortOrder(1, 0, 0));
            NoteMeta n = new NoteMeta();
            n.path = newFile.getAbsolutePath();
            n.size = newFile.lastModified();
            n.parentId = newFile.getParent() + "/";
            // Folder records carry encrypted true, version -1 and createdTime -1; moveFiles skips
            // thumbnail, tag, page and upload handling for entries with encrypted set.
            n.encrypted = true;
            n.name = newFile.getName();
            n.modifiedTime = 0;
            n.shared = false;
            n.deleted = false;
            n.synced = false;
            n.version = -1;
            n.createdTime = -1;
            // rotation becomes the sibling count unless some sibling has rotation 0, which gives
            // -1. Siblings with rotations 2 and 5 give 2, siblings 0 and 3 give -1, and a null
            // list gives 0.
            if (noteList != null) {
                n.rotation = noteList.size();
                Iterator<NoteMeta> it = noteList.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (it.next().rotation == 0) {
                            n.rotation = -1;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } else {
                n.rotation = 0;
            }
            // With oldPath, storage and title are inherited from that record and the row goes
            // through insertNoteRecord with true. A missing source returns 4 without inserting.
            if (oldPath != null) {
                NoteMeta original = DbManager.queryRecord(context, NoteSqlBuilder.buildSimpleSelection(3, new String[]{oldPath}));
                if (original == null) {
                    return 4;
                }
                n.storage = original.storage;
                n.title = original.title;
                DbManager.insertNoteRecord(context, n, true);
                return 1;
            }
            // Without oldPath the insert is skipped, still returning 1, when a record for the
            // absolute path exists. That path can differ from the path argument when the argument
            // is relative.
            NoteMeta sameRowInfo = DbManager.queryRecord(context, NoteSqlBuilder.buildSimpleSelection(3, new String[]{n.path}));
            if (sameRowInfo != null) {
                return 1;
            }
            DbManager.insertNote(context, n);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int moveFiles(Context context, String oldPath, String newPath) {
        // selectedNote is the record of the moved item itself. A record already at newPath is
        // removed with deleteByPath only, unlike renameFile, which calls removeFile.
        NoteMeta selectedNote = DbManager.queryRecord(context, NoteSqlBuilder.buildSimpleSelection(3, new String[]{oldPath}));
        NoteMeta duplicate = DbManager.queryRecord(context, NoteSqlBuilder.buildSimpleSelection(3, new String[]{newPath}));
        if (duplicate != null) {
            DbManager.deleteByPath(context, newPath);
        }
        // resultList collects the records selected with oldPath plus a slash; a null result
        // returns 0 before anything changes, and the moved item is appended last.
        ArrayList<NoteMeta> resultList = DbManager.queryRecords(context, NoteSqlBuilder.buildSimpleSelection(2, new String[]{oldPath + "/"}), null);
        if (resultList == null) {
            return 0;
        }
        if (selectedNote != null) {
            resultList.add(selectedNote);
        }
        Iterator<NoteMeta> it = resultList.iterator();
        while (it.hasNext()) {
            NoteMeta n = it.next();
            // entryPath keeps the old path because the row update and the related-table renames
            // are keyed by it after n.path is overwritten.
            String entryPath = n.path;
            if (n.path.equals(oldPath)) {
                // The moved item takes newPath's last segment as its name: newPath /c/d gives name
                // d and parentId /c/.
                n.name = newPath.substring(newPath.lastIndexOf("/") + 1);
                n.path = newPath;
                n.parentId = n.path.substring(0, n.path.lastIndexOf("/") + 1);
            } else {
                // Entries beneath it swap the oldPath prefix and keep their names. With oldPath
                // /a/b and newPath /c/d, /a/b/x/n.spd becomes /c/d/x/n.spd with parentId /c/d/x/.
                n.path = newPath + entryPath.substring(oldPath.length());
                n.parentId = n.path.substring(0, n.path.lastIndexOf("/") + 1);
            }
            // Same storage rule as renameFile: update in place unless sync is off and storage
            // equals com.osp.app.signin, which forces a delete and reinsert.
            if (SyncUtil.checkEvernoteSyncSetting(context)) {
                DbManager.updateRecord(context, n, entryPath);
            } else if ("com.osp.app.signin".equals(n.storage)) {
                DbManager.deleteByPath(context, entryPath);
                DbManager.insertNote(context, n);
            } else {
                DbManager.updateRecord(context, n, entryPath);
            }
            // Only records with encrypted false get their thumbnails, tags and pages renamed and
            // an upload.
            if (!n.encrypted) {
                ThumbDbManager.renameThumbnail(context, entryPath, n.path, false);
                TagDbManager.renameTagNote(context, entryPath, n.path, null);
                PageDbManager.renamePageNote(context, entryPath, n.path, null);
                EvernoteSync.getInstance().uploadNote(context, n.path, true, false);
            }
        }
        // Returns 1 once the list was obtained, even if it was empty and selectedNote was null.
        return 1;
    }

    public static int removeFile(Context context, String path) {
        if (path == null) {
            return 0;
        }
        // Deletes the main row, then thumbnails, tags, pages and the Evernote copy; renameFile
        // uses this to clear a destination.
        DbManager.deleteByPath(context, path);
        ThumbDbManager.deleteWithFile(context, path, null);
        TagDbManager.deleteTagNote(context, path);
        PageDbManager.deletePageNote(context, path);
        EvernoteSync.getInstance();
        EvernoteSync.deleteNote(context, path);
        return 1;
    }

    public static int removeFileRecord(Context context, String path) {
        if (path == null) {
            return 0;
        }
        // Unlike removeFile, this uses deleteRowByPath and makes no Evernote call; a null path
        // returns 0.
        DbManager.deleteRowByPath(context, path);
        ThumbDbManager.deleteWithFile(context, path, null);
        TagDbManager.deleteTagNote(context, path);
        PageDbManager.deletePageNote(context, path);
        return 1;
    }

    public static boolean deleteFileAsync(Context context, String path, boolean mode, Handler handler) {
        // mode true locks the note through setLock and then deletes it from Evernote. mode false
        // unlocks through setUnLock with handler and uploads it again. When the DbManager step
        // fails, false is returned without any Evernote call.
        if (mode) {
            if (DbManager.setLock(context, path)) {
                EvernoteSync.getInstance();
                EvernoteSync.deleteNote(context, path);
                return true;
            }
        } else if (DbManager.setUnLock(context, path, handler)) {
            EvernoteSync.getInstance().uploadNote(context, path, false, false);
            return true;
        }
        return false;
    }

    public static boolean updateFileState(Context context, String path, boolean isFavorite) {
        // The upload follows only a successful favorite update; a failed update returns false.
        if (!DbManager.setFavorite(context, path, isFavorite)) {
            return false;
        }
        EvernoteSync.getInstance().uploadNote(context, path, false, false);
        return true;
    }

    public static void insertIfAbsent(Context context, String path, String name) {
        // A record is built and inserted only when this path lookup finds none, so repeated calls
        // for the same path add nothing.
        NoteMeta roughInfo = DbManager.queryRecord(context, NoteSqlBuilder.buildSimpleSelection(13, new String[]{path}));
        if (roughInfo == null) {
            File file = new File(path);
            boolean isDir = file.isDirectory();
            // Directories get a minimal record with encrypted true, without opening any file.
            // Regular files go through createFileInfo, which returns null for a missing file, and
            // then nothing is inserted.
            if (isDir) {
                NoteMeta n = new NoteMeta();
                n.path = file.getAbsolutePath();
                n.size = file.lastModified();
                n.parentId = file.getParent() + "/";
                n.name = file.getName();
                n.encrypted = true;
                n.modifiedTime = 0;
                n.shared = false;
                n.favorite = false;
                n.deleted = false;
                roughInfo = n;
            } else {
                roughInfo = createFileInfo(context, file);
            }
            if (roughInfo != null) {
                // rotation takes the count of records under the parent folder, as in insertFile.
                int count = DbManager.countRecords(context, NoteSqlBuilder.buildSimpleSelection(1, new String[]{roughInfo.parentId}));
                if (count == 0) {
                    roughInfo.rotation = 0;
                } else {
                    roughInfo.rotation = count;
                }
                DbManager.insertNote(context, roughInfo);
                EvernoteSync.getInstance().uploadNote(context, roughInfo.path, false, false);
                file.isDirectory();
            }
        }
    }

    /**
     * Completes n from an open doc and renders page images with tempPage; the caller opens and
     * closes both. n must already carry path and note, which key the stored data and drive the
     * quick-note checks.
     */
    private static NoteMeta fillFileInfo(SpenNoteDoc spenNoteDoc, Context context, File file, NoteMeta n, SpenCapturePage tempPage) {
        String coverPath = spenNoteDoc.getCoverImagePath();
        // The cover bitmap is decoded only when the doc reports a cover path; otherwise saveCover
        // receives null.
        Bitmap bitmap = coverPath != null ? BitmapFactory.decodeFile(coverPath) : null;
        n.deleted = spenNoteDoc.hasTaggedPage();
        n.height = spenNoteDoc.getPageCount();
        // synced is set only when the doc carries VoiceMemo extra data and is never cleared here.
        if (spenNoteDoc.getExtraDataStringArray("VoiceMemo") != null) {
            n.synced = true;
        }
        // Quick notes force cover type 4, replacing the type parsed from the cover file name.
        if (CoverUtils.isQuickNote(n.note)) {
            n.version = 4;
        }
        ThumbDbManager.saveCover(context, n.path, bitmap, n.height);
        // Type 4 renders a large thumbnail of page 0. Quick notes store it as their large
        // thumbnail, while a non-quick note whose cover file is named exactly 4 gets it applied as
        // a transparency cover.
        if (n.version == 4) {
            Bitmap tempBitmap = PageThumbnailTask.getPageLargeThumbnailSync(tempPage, spenNoteDoc.getPage(0));
            if (tempBitmap != null) {
                if (CoverUtils.isQuickNote(n.note)) {
                    ThumbDbManager.saveLargeThumbnail(context, n.path, tempBitmap);
                } else {
                    ThumbDbManager.applyTransparencyCover(context, n.path, tempBitmap);
                }
            }
        }
        if (n.version == 2) {
            ThumbDbManager.applyUserCover(context, n.path, coverPath);
        }
        // Each page is stored, tag-indexed, thumbnailed and stroke-indexed in page order, with i
        // as its page number.
        for (int i = 0; i < n.height; i++) {
            SpenPageDoc page = spenNoteDoc.getPage(i);
            // Quick notes copy the doc-level theme id onto each page before that page is stored.
            if (CoverUtils.isQuickNote(n.note) && spenNoteDoc.hasExtraDataInt("QuickMemoThemeID")) {
                page.setExtraDataInt("QuickMemoThemeID", spenNoteDoc.getExtraDataInt("QuickMemoThemeID"));
            }
            PageDbManager.insertPage(context, page, n.path, i);
            TagDbManager.indexPage(context, page, n.path, i);
            Bitmap bmp = PageThumbnailTask.getPageThumbnailSync(tempPage, page);
            if (bmp != null) {
                ThumbDbManager.saveThumb(context, n.path, bmp, i);
            }
            StrokeSearchTask.indexPage(context, spenNoteDoc, page, file.getAbsolutePath());
        }
        Logger.d("FileDbOperation", "getFileInfo end");
        return n;
    }

    /**
     * Synchronized on the class, so concurrent callers build records one at a time. Returns null
     * only for a missing file; otherwise it returns a record that may be only partly filled.
     */
    private static synchronized NoteMeta createFileInfo(Context context, File file) {
        NoteMeta n = null;
        if (file.exists()) {
            Logger.d("FileDbOperation", "getFileInfo start file : " + file.getAbsolutePath());
            n = new NoteMeta();
            n.path = file.getAbsolutePath();
            n.size = file.lastModified();
            n.parentId = file.getParent() + "/";
            n.name = file.getName();
            n.encrypted = false;
            // As in insertFile, size takes lastModified and modifiedTime the byte length.
            n.modifiedTime = file.length();
            n.note = SpenNoteFile.getAppName(n.path);
            Logger.i("FileDbOperation", "getFileInfo path = " + n.path);
            // shared follows SpenNoteFile.isFavorite, and below, favorite follows isLocked.
            if (SpenNoteFile.isFavorite(file.getAbsolutePath())) {
                n.shared = true;
            }
            // The cover type comes from the cover path read without opening the doc.
            String coverPath = SpenNoteFile.getCoverImagePath(context, file.getAbsolutePath());
            n.version = parseCoverType(coverPath);
            n.createdTime = getTemplateId(context, file.getAbsolutePath());
            // Locked notes are not opened: only the cover is stored, height is not set here, and
            // no page rows or thumbnails are built.
            if (SpenNoteFile.isLocked(file.getAbsolutePath())) {
                n.favorite = true;
                if (coverPath != null) {
                    Bitmap bmp = BitmapFactory.decodeFile(coverPath);
                    if (coverPath != null) {
                        ThumbDbManager.saveCover(context, n.path, bmp, n.height);
                        if (n.version == 2) {
                            ThumbDbManager.applyUserCover(context, n.path, coverPath);
                            ThumbDbManager.applyCustomCover(context, n.path, coverPath);
                        }
                    }
                }
            } else if (SpenNoteFile.isValid(file.getAbsolutePath())) {
                SpenNoteDoc spenNoteDoc = null;
                SpenCapturePage tempPage = new SpenCapturePage(context);
                try {
                    tempPage.setHyperTextViewEnabled(true);
                    spenNoteDoc = SpenHelper.createDoc(context, file.getAbsolutePath(), null, true);
                    n = fillFileInfo(spenNoteDoc, context, file, n, tempPage);
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // The page doc is detached from the capture page and the capture page closed
                    // before the note doc itself is closed.
                    tempPage.setPageDoc(null);
                    tempPage.close();
                    if (spenNoteDoc != null) {
                        SpenHelper.closeDoc(spenNoteDoc);
                    }
                }
            } else {
                // Invalid files still yield the basic record with file and cover metadata.
                Logger.w("FileDbOperation", "getFileInfo Note file is not valid");
            }
        }
        return n;
    }

    // The cover type is the numeric prefix of the cover file name.
    private static int parseCoverType(String coverPath) {
        if (coverPath != null) {
            // 47 is '/' and 95 is '_'. For /x/covers/2_blue.png the name is 2_blue.png and the
            // result is 2; a name of exactly 4 gives 4.
            String tempPath = coverPath.substring(coverPath.lastIndexOf(47) + 1, coverPath.length());
            if (tempPath.equals("4")) {
                return 4;
            }
            // A name with no underscore, one starting with an underscore, or a null path falls
            // back to 10; a non-numeric prefix throws NumberFormatException.
            if (tempPath.indexOf(95) > 0) {
                return Integer.parseInt(tempPath.substring(0, tempPath.indexOf(95)));
            }
        }
        return 10;
    }

    public static void refreshInBackground(Context context, String path) {
        // Starts a new thread on each call. The only completion signal is the broadcast sent by
        // DirectoryRefreshTask.
        new Thread(new DirectoryRefreshTask(context, path)).start();
    }

    public static void refreshNoteFile(Context context, String path) {
        // Priority 10 is Android's background level and applies to whichever thread calls this
        // method.
        android.os.Process.setThreadPriority(10);
        File file = new File(path);
        if (file.exists()) {
            // Existing tag and page rows are removed before the doc is opened and are not restored
            // if opening fails.
            TagDbManager.deleteTagNote(context, path);
            PageDbManager.deletePageNote(context, path);
            SpenNoteDoc mDoc = null;
            try {
                mDoc = SpenHelper.createDoc(context, path, null, true);
                int t = mDoc.getPageCount();
                // Pages are reinserted in order with their index; covers, thumbnails and the
                // stroke index are not rebuilt here.
                for (int j = 0; j < t; j++) {
                    SpenPageDoc page = mDoc.getPage(j);
                    PageDbManager.insertPage(context, page, path, j);
                    TagDbManager.indexPage(context, page, path, j);
                }
                // The geotag update runs on the shared AsyncTask pool, started only after every
                // page has been reinserted.
                new GeoTagUpdateTask(context, path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                if (mDoc != null) {
                    SpenHelper.closeDoc(mDoc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mDoc != null) {
                    SpenHelper.closeDoc(mDoc);
                }
            } catch (Throwable th) {
                if (mDoc != null) {
                    SpenHelper.closeDoc(mDoc);
                }
                throw th;
            }
        }
    }

    private static long getTemplateId(Context context, String path) {
        SpenNoteDoc spenNoteDoc = null;
        // A null path gives 0 without opening anything. Otherwise the result is -1 unless the doc
        // uses a hidden template whose URI contains montblanc/, which gives 11, and open failures
        // are logged and yield -1.
        if (path == null) {
            return 0;
        }
        long tempTemplate = -1;
        try {
            spenNoteDoc = SpenHelper.createDoc(context, path, null, true);
            if (PluginRegistry.isHiddenTemplate(spenNoteDoc)) {
                String templateUri = spenNoteDoc.getTemplateUri();
                if (templateUri != null && templateUri.contains("montblanc/")) {
                    tempTemplate = 11;
                }
            }
            if (spenNoteDoc != null) {
                SpenHelper.closeDoc(spenNoteDoc);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (spenNoteDoc != null) {
                SpenHelper.closeDoc(spenNoteDoc);
            }
        } catch (Throwable th) {
            if (spenNoteDoc != null) {
                SpenHelper.closeDoc(spenNoteDoc);
            }
            throw th;
        }
        return tempTemplate;
    }

    public static void ensureDirectories(File f) {
        // f must lie under CommonUtils.snoteDataDir, because its path after that prefix is split
        // on slashes and rebuilt level by level. With data dir /d and f /d/a/b, /d/a/ and then
        // /d/a/b/ are checked, so f itself becomes a directory.
        StringTokenizer st = new StringTokenizer(f.getAbsolutePath().substring(CommonUtils.snoteDataDir.length()), "/");
        StringBuilder sb = new StringBuilder();
        String pathAll = sb.append(CommonUtils.snoteDataDir + "/").toString();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            StringBuilder sb2 = new StringBuilder();
            String pathAll2 = sb2.append(pathAll + token + "/").toString();
            File newFile = new File(pathAll2);
            // Only directories that this call creates successfully are registered, each through
            // registerFile with a null oldPath and the application context; levels that already
            // exist are skipped.
            if (!newFile.exists()) {
                pathAll = pathAll2;
                if (newFile.mkdirs()) {
                    registerFile(SNoteApp.getInstance().getApplicationContext(), null, newFile.getAbsolutePath());
                }
            } else {
                pathAll = pathAll2;
            }
        }
    }
}
