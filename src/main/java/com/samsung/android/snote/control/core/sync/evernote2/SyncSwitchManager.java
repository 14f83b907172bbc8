/*
 * Moves Evernote-synced S Note files between the sync provider and local storage when sync is
 * switched off or on. deleteForEvernote either converts synced notes to local files or deletes
 * them, then purges the provider's fileMgr tables. receiveAll runs only while Evernote sync is
 * enabled. It uses getNotes to gather one TagFileInfo per remote note guid, then copies each new
 * note's content into a file and inserts a matching NoteMeta row. Both paths finish by refreshing
 * the media database.
 */
package com.samsung.android.snote.control.core.sync.evernote2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.AllAccountNotesUri;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.ResolverUtils;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.core.resolver.model.TagFileInfo;
import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SyncSwitchManager {
    /**
     * Only delegates to deleteForEvernote with the same flag.
     */
    public static void clearEvernoteNotes(Context context, boolean isSyncOnlyClear) {
        deleteForEvernote(context, isSyncOnlyClear);
    }

    public static void deleteForEvernote(Context context, boolean isSyncOnlyClear) {
        Logger.debug("SyncSwitchManager", "deleteForEvernote");
        ContentResolver cr = context.getContentResolver();
        // Loads the note records matched by NoteSqlBuilder's clause; a null result skips the loop
        // but still runs the provider cleanup below.
        ArrayList<NoteMeta> items = DbManager.queryRecords(context, NoteSqlBuilder.buildWhereClause(5, true, new String[0]), (String) null);
        // Collects the paths whose file was actually deleted, and passes them to
        // CommonUtils.notifyDbDeletedList.
        ArrayList<String> failList = new ArrayList<String>();
        if (items != null) {
            Iterator<NoteMeta> iter = items.iterator();
            while (iter.hasNext()) {
                NoteMeta fileDB = iter.next();
                // Only notes stored under Common.PATH_FULL_ROOT_NAME are touched; null entries or
                // null paths are skipped.
                if (fileDB != null && fileDB.path != null && fileDB.path.contains(Common.PATH_FULL_ROOT_NAME)) {
                    // With isSyncOnlyClear the file is kept and only converted to a local file, so
                    // nothing is added to failList.
                    if (isSyncOnlyClear) {
                        DbManager.convertToLocalFile(context, fileDB.path);
                    } else {
                        // note guid가 있고 state가 0인 파일만 삭제한다.
                        if (fileDB.dateText != null && fileDB.dateText.length() > 0 && fileDB.state == 0) {
                            // dateText holds the note guid here, as receiveAll stores tagItem.guid
                            // into it; state 0 means not dirty.
                            File file = new File(fileDB.path);
                            // The DB row is removed only after the file delete succeeds, so a file
                            // that stays on disk keeps its record.
                            if (file.delete()) {
                                FileDbOperation.removeFile(context, fileDB.path);
                                failList.add(fileDB.path);
                            }
                        }
                    }
                }
            }
        }

        CommonUtils.notifyDbDeletedList(context, failList);
        // Removes fileMgr rows that carry a note guid and are already marked deleted.
        cr.delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), "note_guid != \"\" AND deleted = 1", null);
        // Passes no selection, so every fileMgrDetail row is removed.
        cr.delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgrDetail"), null, null);
        DbManager.samsungAccountSigninUpdate(context);

        Common.refreshMediaDb(context, null);
    }

    /**
     * Deletes a file or directory tree bottom-up, skipping anything SpenNoteFile reports as locked
     * and removing each deleted path's DB record.
     */
    public static void deleteRecursively(File f) {
        if (f.isDirectory()) {
            File[] fileList = f.listFiles();
            // listFiles returns null on an I/O error; a stack trace is printed and nothing is
            // deleted.
            if (fileList == null) {
                new RuntimeException("fileList is null").printStackTrace();
            } else if (fileList.length == 0) {
                if (f.exists() && !SpenNoteFile.isLocked(f.getAbsolutePath())) {
                    if (f.delete()) {
                        FileDbOperation.removeFile(SNoteApp.getInstance().getApplicationContext(), f.getAbsolutePath());
                    }
                }
            } else {
                // The parent delete is tried after each child, so it succeeds only once the last
                // child is gone. For a folder with files a and b it fails after a and succeeds
                // after b.
                for (int i = 0; i < fileList.length; i++) {
                    deleteRecursively(fileList[i]);
                    if (f.exists() && !SpenNoteFile.isLocked(f.getAbsolutePath())) {
                        if (f.delete()) {
                            FileDbOperation.removeFile(SNoteApp.getInstance().getApplicationContext(), f.getAbsolutePath());
                        }
                    }
                }
            }
        } else {
            // A plain file is deleted only if it exists and is not locked; its DB record goes only
            // when delete returns true.
            if (f.exists() && !SpenNoteFile.isLocked(f.getAbsolutePath())) {
                if (f.delete()) {
                    FileDbOperation.removeFile(SNoteApp.getInstance().getApplicationContext(), f.getAbsolutePath());
                }
            }
        }
    }


    @SuppressWarnings("finally")
    public static void receiveAll(Context context) {
        Logger.debug("SyncSwitchManager", "receiveAll");

        ContentResolver cr = context.getContentResolver();
        // Does nothing unless Evernote sync is enabled; then neither the DB tables nor the media
        // DB are refreshed.
        if (ResolverUtils.isEvernoteSyncEnabled(context)) {
            HashMap<String, TagFileInfo> items = getNotes(context);
            Iterator<String> it = items.keySet().iterator();
            ArrayList<String> failList = new ArrayList<String>();

            // 미들웨어에서 받아온 데이터를 DB에 넣는다.
            while (it.hasNext()) {
                String key = it.next();
                TagFileInfo tagItem = items.get(key);
                // Builds the local note metadata from noteInfo, which this class does not set
                // itself; a null result skips the note.
                NoteMeta newItem = ResolverUtils.toNoteMeta(tagItem.noteInfo);
                if (newItem == null) {
                    Logger.debug("SyncSwitchManager", "newItem is null");
                    continue;
                }

                // sqlEscapeString wraps the guid in single quotes and doubles inner quotes, so
                // ab'c becomes 'ab''c'.
                String quotedGuid = DatabaseUtils.sqlEscapeString(tagItem.guid);
                // Matches on either the current or the old guid, so a note whose guid changed is
                // still seen as already present.
                NoteMeta oldItem = DbManager.queryRecord(context, " ( note_guid = " + quotedGuid + " OR old_note_guid = " + quotedGuid + " )  AND deleted = 0 ");

                // 사용 중인 파일이 아니고 DB에 같은 노트가 없을 때만 받는다.
                if (!ResolverUtils.isFileInUse(newItem.path) && oldItem == null) {
                    InputStream is = null;
                    try {
                        // 폴더를 만듬
                        File manageFolder = new File(newItem.parentId);
                        // Creates the parent folder from parentId before any file is written into
                        // it.
                        FileDbOperation.ensureDirectories(manageFolder);

                        // 파일을 만듬
                        if (tagItem.contentUri != null) {
                            is = cr.openInputStream(tagItem.contentUri);
                            String destPath = newItem.path;
                            File destFile = new File(destPath);
                            // 같은 이름의 파일이 있으면 이름(1).spd 식으로 새 이름을 만든다.
                            if (destFile.exists()) {
                                // Drops the last four characters, the extension, and counts up
                                // until a free name exists. If Note.spd and Note(1).spd exist, the
                                // new file becomes Note(2).spd.
                                String dest = destPath.substring(0, destPath.length() - 4);
                                int i = 0;
                                while (destFile.exists()) {
                                    destPath = dest + "(" + (++i) + ").spd";
                                    destFile = new File(destPath);
                                }
                                // The renamed path and name go into the record so the DB matches
                                // the file actually written.
                                newItem.path = destFile.getAbsolutePath();
                                newItem.name = destFile.getName();
                            }
                            // Sync fields are packed into generic NoteMeta fields: guid into
                            // dateText, content hash into label, usn into color, linked notebook
                            // guid into mimeType.
                            newItem.state = tagItem.dirty;
                            newItem.dateText = tagItem.guid;
                            newItem.readOnly = tagItem.readOnly;
                            newItem.label = tagItem.contentHash;
                            // A non-numeric usn throws NumberFormatException before any copy or
                            // insert, so that note is skipped. A usn of 123 gives color 123.
                            newItem.color = Integer.parseInt(tagItem.usn);
                            newItem.mimeType = tagItem.linkedNotebookGuid;
                            ContentValues args = ResolverUtils.toContentValues(newItem);
                            // Stores the state again under the dirty column as well as through
                            // toContentValues.
                            args.put("dirty", newItem.state);
                            // The file is written before the row is inserted, so a copy failure
                            // leaves no DB row for the note.
                            ResolverUtils.copyStream(is, destFile);
                            DbManager.insertValue(context, args);
                            ResolverUtils.markDirty(context, newItem.path);
                            // Records every inserted path, which SyncUtil.insertDbTablesAllForSync
                            // then processes.
                            failList.add(newItem.path);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } finally {
                        // The stream is closed on every path; a close failure is ignored.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }

            SyncUtil.insertDbTablesAllForSync(context, failList);
            Common.refreshMediaDb(context, null);
        }
    }

    /**
     * Builds a map from note guid to TagFileInfo from the notes provider, then passes it to
     * ResolverUtils to add details, files and notebooks.
     */
    private static HashMap<String, TagFileInfo> getNotes(Context context) {
        HashMap<String, TagFileInfo> items = new HashMap<String, TagFileInfo>();
        final ContentResolver cr = context.getContentResolver();

        // The order of columns sets the indexes read below; content_class (index 4) is queried but
        // not read.
        final String TAG_PROJECTION[] = new String[]{
                "title",
                "guid",
                "content_hash",
                "usn",
                "content_class",
                "linked_notebook_guid",
                "dirty",
        };

        // Queries notes for the samsung.snote content class across all accounts.
        Uri data = Uri.withAppendedPath(AllAccountNotesUri.uri, "samsung.snote");
        Cursor c = cr.query(data, TAG_PROJECTION, null, null, null);

        // Comma-separated lists of quoted guids, used as IN lists by ResolverUtils. Notes from
        // linked notebooks are kept apart from the user's own notes.
        StringBuilder linkedIn = new StringBuilder();
        StringBuilder linkedNIn = new StringBuilder();
        StringBuilder selfIn = new StringBuilder();

        if (c != null) {
            try {
                // An exception thrown inside the loop stops reading but keeps the entries already
                // put into the map.
                c.moveToFirst();
                do {

                    TagFileInfo item = new TagFileInfo();
                    item.title = c.getString(0);
                    item.guid = c.getString(1);
                    // The content hash arrives as a blob and is stored as a hex string, which
                    // receiveAll copies into label.
                    item.contentHash = ResolverUtils.bytesToHex(c.getBlob(2));
                    item.usn = c.getString(3);
                    item.linkedNotebookGuid = c.getString(5);
                    item.dirty = c.getInt(6);

                    Logger.debug("SyncSwitchManager", "getNotes");
                    Logger.debug("SyncSwitchManager", "title = " + item.title);
                    Logger.debug("SyncSwitchManager", "guid = " + item.guid);
                    Logger.debug("SyncSwitchManager", "usn = " + item.usn);
                    Logger.debug("SyncSwitchManager", "linkednotebookguid = " + item.linkedNotebookGuid);
                    Logger.debug("SyncSwitchManager", "hash = " + item.contentHash);
                    Logger.debug("SyncSwitchManager", "isDirty = " + item.dirty);

                    // A repeated guid replaces the earlier map entry, but both guids are still
                    // appended to the lists.
                    items.put(item.guid, item);

                    // split notes of linked notebooks from own notes
                    if (item.linkedNotebookGuid != null) {
                        linkedIn.append(DatabaseUtils.sqlEscapeString(item.guid)).append(",");
                        linkedNIn.append(DatabaseUtils.sqlEscapeString(item.linkedNotebookGuid)).append(",");
                    } else {
                        selfIn.append(DatabaseUtils.sqlEscapeString(item.guid)).append(",");
                    }
                } while (c.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }

            // Removes the trailing comma, so 'a','b', becomes 'a','b'. An empty list skips its
            // query entirely.
            if (!TextUtils.isEmpty(linkedIn)) {
                linkedIn.deleteCharAt(linkedIn.length() - 1);
                ResolverUtils.getNotesDetails(context, linkedIn.toString(), true, items);
                ResolverUtils.getNoteFiles(context, linkedIn.toString(), true, items);
            }

            if (!TextUtils.isEmpty(linkedNIn)) {
                linkedNIn.deleteCharAt(linkedNIn.length() - 1);
                ResolverUtils.getNoteBooks(context, linkedNIn.toString(), items);
            }

            if (!TextUtils.isEmpty(selfIn)) {
                selfIn.deleteCharAt(selfIn.length() - 1);
                ResolverUtils.getNotesDetails(context, selfIn.toString(), false, items);
                ResolverUtils.getNoteFiles(context, selfIn.toString(), false, items);
            }

        }
        // Returns an empty map when the cursor is null.
        return items;
    }

}
