/*
 * Synchronizes rows of the file-manager table in a content provider, and the note files they point
 * to, with a sync caller through CloudSyncDataSource. prepare picks the rows to sync. upload
 * writes a row's metadata as JSON to content.sync under the caller's URI prefix and copies its
 * file. download rebuilds a row and its file from that JSON. delete and complete settle rows
 * afterwards. Rows are addressed by their _id as a string, sync1 holds the remote key, and name
 * clashes on disk are resolved by renaming to name(n).spd.
 */
package com.samsung.android.snote.model.provider.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.CursorValues;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.sync.snbdownload.util.UriUtils;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.model.provider.SelectionBuilder;
import com.samsung.android.snote.model.provider.util.DbFileUtil;
import com.samsung.android.snote.model.provider.util.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each method builds the provider URI from a string in place; writes append the
 * caller_is_syncclient query parameter through UriUtils, reads do not.
 */
public final class FileSyncClient implements CloudSyncDataSource {
    /**
     * Whitelist of columns that travel in the metadata JSON: cursorToJson writes only these and
     * jsonToValues reads only these, so a column outside it is neither uploaded nor restored.
     */
    private static final String[] metadataKeys = new String[]{"syncpath", "syncname", "account_name", "account_type", "ModifiedTime", "IsFolder", "IsLocked", "HasVoiceRecord", "HasTag", "HasFavorites", "ChildFolderCount", "InnerNoteCount", "FileSize", "CoverType", "TemplateType"};

    /**
     * Sorts each queried row into the returned list, sometimes after adopting a remote key or
     * renaming the local file. syncIds and existingFileFullPaths are read as parallel lists: the
     * path at index i belongs to the key at index i. An exception while walking the cursor ends
     * the scan, and the entries gathered so far are returned.
     */
    @Override
    public final List<FileInfo> prepare(Context context, List<String> syncIds, List<String> existingFileFullPaths, String scloudAccountType, String scloudAccountName) {
        List<FileInfo> list = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        // Rows are selected by key membership or by the dirty flag for the given account, so a row
        // of another account still enters when its key is in syncIds.
        Cursor query = contentResolver.query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), syncColumns(), buildSyncSelection(syncIds, scloudAccountType, scloudAccountName), null, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    do {
                        long scloudDirty = DbFileUtil.getLong(query, "sync2");
                        String scloudKey = DbFileUtil.getString(query, "sync1");
                        // An empty key is treated like no key, so a row with sync1 = '' counts as
                        // never uploaded.
                        if ("".equals(scloudKey)) {
                            scloudKey = null;
                        }
                        // Only the value 1 counts as deleted here, while renameAndGetEntry treats
                        // any nonzero value as deleted.
                        boolean deleted = DbFileUtil.getInt(query, "deleted").intValue() == 1;
                        int id = DbFileUtil.getInt(query, "_id");
                        String syncPath = DbFileUtil.getString(query, "syncpath");
                        // A live folder without a key: if a remote entry has the same path,
                        // markSynced adopts that entry's key and the folder is left out; otherwise
                        // it is queued as not deleted.
                        if (DbFileUtil.getInt(query, "IsFolder").intValue() == 1 && scloudKey == null && !deleted) {
                            if (!markSynced(context, id, syncPath, existingFileFullPaths, syncIds)) {
                                list.add(new FileInfo(String.valueOf(id), scloudKey, syncPath, scloudDirty, false));
                            }
                        } else if (DbFileUtil.getInt(query, "IsFolder").intValue() != 0 || scloudKey != null || deleted) {
                            list.add(new FileInfo(String.valueOf(id), scloudKey, syncPath, scloudDirty, deleted));
                        } else if (isUnregistered(syncPath, existingFileFullPaths, syncIds)) {
                            FileInfo renamedEntry = renameAndGetEntry(context, id, existingFileFullPaths);
                            if (renamedEntry != null) {
                                list.add(renamedEntry);
                            }
                        } else {
                            // The path has no remote twin, or a live row already holds the twin's
                            // key, so the file is queued as it is.
                            list.add(new FileInfo(String.valueOf(id), scloudKey, syncPath, scloudDirty, deleted));
                        }
                    } while (query.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        } else if (query != null) {
            query.close();
        }
        return list;
    }

    /**
     * Finds the first position where fullPath equals an entry of existingFileFullPaths and writes
     * the key at that position of existingFileSyncIds into row id, clearing dirty and deleted.
     * Returns false when no entry matches or the lookup or update throws, for example when the key
     * list is shorter than the path list.
     */
    private static boolean markSynced(Context context, int id, String fullPath, List<String> existingFileFullPaths, List<String> existingFileSyncIds) {
        boolean synced;
        Iterator<String> it = existingFileFullPaths.iterator();
        // index follows the iterator's position so the matching key can be taken from the parallel
        // list.
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                synced = false;
                break;
            }
            if (fullPath.equals(it.next())) {
                String selection = "_id = \"" + id + "\"";
                try {
                    String syncId = existingFileSyncIds.get(index);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("dirty", (Integer) 0);
                    contentValues.put("deleted", (Integer) 0);
                    contentValues.put("sync1", syncId);
                    context.getContentResolver().update(UriUtils.appendQueryParam(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), "caller_is_syncclient"), contentValues, selection, null);
                    synced = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    synced = false;
                }
                break;
            } else {
                index++;
            }
        }
        return synced;
    }

    /**
     * Looks at every index whose path equals fullPath, not only the first, so the result reflects
     * the last such index: true when no live row has both that syncpath and that index's key. With
     * no matching path it returns false, and a null cursor returns true at once.
     */
    private static boolean isUnregistered(String fullPath, List<String> existingFileFullPaths, List<String> existingFileSyncIds) {
        ContentResolver contentResolver;
        Cursor query;
        int size = existingFileFullPaths.size();
        boolean unregistered = false;
        for (int i = 0; i < size; i++) {
            String existingPath = existingFileFullPaths.get(i);
            String syncId = existingFileSyncIds.get(i);
            if (fullPath.equals(existingPath)) {
                String selection = "syncpath = \"" + fullPath + "\" AND sync1 = \"" + syncId + "\" AND deleted = 0";
                // The query goes through the application instance's resolver rather than a passed
                // context.
                contentResolver = SNoteApp.getInstance().getContentResolver();
                query = contentResolver.query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), null, selection, null, null);
                if (query == null) {
                    if (query != null) {
                        query.close();
                    }
                    return true;
                } else {
                    try {
                        // Zero matching rows means no live row links this path to that key; an
                        // exception here leaves unregistered at its previous value.
                        unregistered = query.getCount() <= 0;
                        if (query != null) {
                            query.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (query != null) {
                            query.close();
                        }
                    } catch (Throwable th) {
                        if (query != null) {
                            query.close();
                        }
                        throw th;
                    }
                }
            }
        }
        return unregistered;
    }

    /**
     * Returns at most one entry, mapping the row's syncname to its sync2 value; folders, unknown
     * ids and an id that is not an integer give an empty map. For example, row 7 named a.spd with
     * sync2 = 1234 yields {a.spd=1234}.
     */
    @Override
    public final Map<String, Long> getAttachmentInfo(Context context, String scloudId) {
        int id;
        HashMap<String, Long> hashMap = new HashMap<>();
        try {
            id = Integer.parseInt(scloudId);
        } catch (Exception e) {
            return hashMap;
        }
        String selection = "_id = \"" + id + "\"";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor query = contentResolver.query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), syncSummaryColumns(), selection, null, null);
        if (query != null) {
            try {
                // A missing row and a folder row are both treated as having no attachment.
                if (query.moveToFirst() && DbFileUtil.getInt(query, "IsFolder").intValue() != 1) {
                    hashMap.put(DbFileUtil.getString(query, "syncname"), Long.valueOf(DbFileUtil.getLong(query, "sync2")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        } else {
            if (query != null) {
                query.close();
            }
        }
        return hashMap;
    }

    /**
     * Columns that prepare and renameAndGetEntry read to build FileInfo entries.
     */
    private static String[] syncColumns() {
        return new String[]{"_id", "sync1", "sync2", "deleted", "syncpath", "IsFolder"};
    }

    /**
     * Builds the WHERE clause for prepare by quoting each key inside IN (...) and adding the
     * dirty-row test for the given account.
     */
    private static String buildSyncSelection(List<String> existingFileSyncIds, String accountType, String accountName) {
        StringBuilder sb = new StringBuilder();
        sb.append("sync1 IN (");
        for (String syncId : existingFileSyncIds) {
            sb.append('\'').append(syncId).append('\'').append(',');
        }
        // Drops the trailing comma: keys k1 and k2 give sync1 IN ('k1','k2') OR ( dirty = 1 AND
        // ... ); with no keys the last character is the opening parenthesis, so nothing is removed
        // and the list reads IN ().
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(')').append(" OR  ( dirty = 1 AND account_name = \"" + accountName + "\" AND account_type = \"" + accountType + "\" ) ");
        return sb.toString();
    }

    /**
     * Publishes row scloudId in two steps: its metadata JSON goes to uriPrefix + content.sync,
     * then for each name in scloudUris the row's local file is copied to uriPrefix + that name. A
     * non-integer id, a missing row or an error writing the JSON returns false, and the first
     * failed copy stops the loop with false.
     */
    @Override
    public final boolean upload(Context context, String scloudId, List<String> scloudUris, String uriPrefix) {
        int id;
        try {
            id = Integer.parseInt(scloudId);
        } catch (Exception e) {
            return false;
        }
        String entryJson = getEntryJson(context, id);
        if (entryJson == null) {
            return false;
        }
        ByteArrayInputStream byteArrayInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        OutputStream outputStream = null;
        try {
            // The JSON is encoded as UTF-8, the same charset download reads it with.
            byteArrayInputStream = new ByteArrayInputStream(entryJson.toString().getBytes("UTF-8"));
            bufferedInputStream = new BufferedInputStream(byteArrayInputStream);
            // If the provider gives no output stream, no JSON is written but the file copies below
            // still run.
            outputStream = context.getContentResolver().openOutputStream(Uri.parse(uriPrefix + "content.sync"), "w");
            if (outputStream != null) {
                // Copies in 1024-byte chunks until read reports end of stream with -1.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = bufferedInputStream.read(buffer, 0, 1024);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Every name receives a copy of the same local file, because copyFileToUri finds the path
        // from id alone.
        for (String scloudUri : scloudUris) {
            if (!copyFileToUri(context, id, uriPrefix, scloudUri)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds one row and its file from the metadata at uriPrefix + content.sync and the files at
     * uriPrefix + each of scloudPaths. Returns the number of updated rows as a string when a row
     * with the entry's key or target path exists, the new row's id when one is inserted, or null
     * on failure, such as empty or unparsable JSON or a failed file download.
     */
    @Override
    public final String download(Context context, FileInfo fileInfo, List<String> scloudPaths, String uriPrefix) {
        boolean isFolder;
        String result;
        boolean failed;
        int updated;
        Uri insertedUri;
        try {
            // A null stream makes the result null without touching the database.
            InputStream openInputStream = context.getContentResolver().openInputStream(Uri.parse(uriPrefix + "content.sync"));
            if (openInputStream != null) {
                StringWriter stringWriter = new StringWriter();
                char[] buffer = new char[1024];
                try {
                    // Reads the metadata as UTF-8 text, matching how upload encodes it.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openInputStream, "UTF-8"));
                    while (true) {
                        int read = bufferedReader.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        stringWriter.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (openInputStream != null) {
                        openInputStream.close();
                    }
                }
                // jsonToValues keeps only metadataKeys, each as a string, so numeric columns
                // arrive as text such as "3".
                ContentValues values = jsonToValues(stringWriter.toString());
                if (values == null) {
                    Logger.info("TAG", "updateLocal content value is null!!!");
                    result = null;
                } else {
                    // The key and size come from fileInfo rather than from the JSON, which ties
                    // the stored row to the entry being downloaded.
                    values.put("sync1", fileInfo.path);
                    values.put("sync2", Long.valueOf(fileInfo.size));
                    // toFullPath returns null for an empty syncpath and for one that would resolve
                    // outside the external root.
                    String fullPath = toFullPath(values.getAsString("syncpath"));
                    // IsFolder may arrive as 1 or as true; any other value, or none at all, means
                    // a file.
                    if ("1".equals(values.getAsString("IsFolder"))) {
                        isFolder = true;
                    } else {
                        isFolder = "true".equals(values.getAsString("IsFolder"));
                    }
                    if (fullPath == null) {
                        Logger.info("ScloudSyncClient", "updateLocal fileFullPath is null");
                        // Without a usable path the entry is placed under the data directory as
                        // null or null.spd and bound to the signed-in account, whose name is null
                        // when no such account exists.
                        if (isFolder) {
                            fullPath = StoragePaths.dataDir + "/null";
                            values.put("path", fullPath);
                            values.put("name", "null");
                        } else {
                            fullPath = StoragePaths.dataDir + "/null.spd";
                            values.put("path", fullPath);
                            values.put("name", "null.spd");
                        }
                        values.put("account_name", getSignInAccountName(context));
                        values.put("account_type", "com.osp.app.signin");
                    } else {
                        values.put("path", fullPath);
                        values.put("name", values.getAsString("syncname"));
                    }
                    // 47 is the character code of '/', so FolderPath keeps the trailing slash:
                    // /root/Notes/a.spd gives /root/Notes/.
                    String folderPath = fullPath.substring(0, fullPath.lastIndexOf(47) + 1);
                    values.put("FolderPath", folderPath);
                    // Before a file is written, another live file row with the same syncpath but a
                    // different key has its file renamed aside, and any file already at the target
                    // path is moved to a free numbered name, so the download overwrites neither.
                    if (!isFolder) {
                        deleteSameSyncPath(context, values.getAsString("syncpath"), fileInfo.path);
                        renameExistingFile(fullPath);
                    }
                    // Files directly inside the action memo folder get an app_name label and cover
                    // type 4; files in its subfolders do not match, because folderPath must equal
                    // the memo folder plus a separator.
                    if (folderPath.equals(CommonUtils.actionMemoDir + File.separator) && !fullPath.equals(CommonUtils.actionMemoDir) && !isFolder) {
                        values.put("app_name", "Quick Note");
                        values.put("CoverType", (Integer) 4);
                    }
                    // Attachments are downloaded next to the target file first and moved into place afterwards
                    String tmpPath = fullPath == null ? null : fullPath + "tmp";
                    // fullPath is set by now, so every path downloads to the same temporary file,
                    // the target plus tmp (a.spd gives a.spdtmp), each replacing the last; the
                    // first failed download ends the loop with null.
                    Iterator<String> it = scloudPaths.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (!downloadToFile(context, uriPrefix + it.next(), tmpPath)) {
                                Logger.info("TAG", "readDownloadFile failed!!! fileFullPath = " + fullPath);
                                result = null;
                                failed = true;
                                break;
                            }
                        } else {
                            failed = false;
                            break;
                        }
                    }
                    if (failed) {
                        result = null;
                    } else {
                        // Matches by key or by target path; SQL binds AND tighter than OR, so
                        // deleted = 0 applies only to the path comparison.
                        String selection = "sync1 = \"" + fileInfo.path + "\" OR path = \"" + fullPath + "\" AND deleted = 0";
                        // An existing row is updated in place; otherwise a new row is inserted
                        // below.
                        if (countRows(context, selection) > 0) {
                            // A folder needs only its directory on disk before the update.
                            if (isFolder) {
                                File folder = new File(fullPath);
                                if (!folder.exists()) {
                                    folder.mkdirs();
                                }
                                updated = context.getContentResolver().update(UriUtils.appendQueryParam(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), "caller_is_syncclient"), values, selection, null);
                            } else {
                                File tmpFile = new File(tmpPath);
                                File targetFile = new File(fullPath);
                                // A file row is updated only after the temporary file has been
                                // moved onto the target; if the temporary file is missing or the
                                // rename fails, nothing is updated and the result is "0".
                                if (tmpFile.exists() && tmpFile.renameTo(targetFile)) {
                                    ThumbDbManager.addSyncFile(fullPath);
                                    updated = context.getContentResolver().update(UriUtils.appendQueryParam(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), "caller_is_syncclient"), values, selection, null);
                                    // InnerNoteCount arrives as text and getAsInteger converts it;
                                    // when the metadata lacks it, unboxing throws and the outer
                                    // catch makes the result null even though the row was already
                                    // updated.
                                    ThumbDbManager.insertThumbnailDB(context, fullPath, values.getAsInteger("InnerNoteCount").intValue());
                                } else {
                                    updated = 0;
                                }
                            }
                            // The broadcast is sent even when no row was changed.
                            sendSyncBroadcast(context, fullPath, false);
                            result = Integer.toString(updated);
                        } else {
                            // ChangeOrder is set only for inserted rows.
                            values.put("ChangeOrder", (Integer) 1);
                            if (isFolder) {
                                File folder = new File(fullPath);
                                if (!folder.exists()) {
                                    folder.mkdirs();
                                }
                                insertedUri = context.getContentResolver().insert(UriUtils.appendQueryParam(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), "caller_is_syncclient"), values);
                            } else {
                                File tmpFile = new File(tmpPath);
                                File targetFile = new File(fullPath);
                                // The thumbnail entry is added whenever the temporary file
                                // existed, even when the rename failed and no row was inserted.
                                if (tmpFile.exists()) {
                                    if (tmpFile.renameTo(targetFile)) {
                                        ThumbDbManager.addSyncFile(fullPath);
                                        insertedUri = context.getContentResolver().insert(UriUtils.appendQueryParam(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), "caller_is_syncclient"), values);
                                    } else {
                                        insertedUri = null;
                                    }
                                    ThumbDbManager.insertThumbnailDB(context, fullPath, values.getAsInteger("InnerNoteCount").intValue());
                                } else {
                                    insertedUri = null;
                                }
                            }
                            sendSyncBroadcast(context, fullPath, false);
                            // The new id is the second path segment of the inserted row's URI; for
                            // a URI whose segments are fileMgr and 42 this returns 42.
                            result = insertedUri != null ? insertedUri.getPathSegments().get(1) : null;
                        }
                    }
                }
            } else {
                result = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Deletes row scloudId through the sync-client URI; returns true only when the provider
     * reports at least one deleted row, and false for an id that is not an integer.
     */
    @Override
    public final boolean delete(Context context, String scloudId) {
        boolean deleted;
        int id;
        try {
            id = Integer.parseInt(scloudId);
        } catch (Exception e) {
            return false;
        }
        String selection = "_id = \"" + id + "\"";
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver.delete(UriUtils.appendQueryParam(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), "caller_is_syncclient"), selection, null) > 0) {
            deleted = true;
        } else {
            deleted = false;
        }
        return deleted;
    }

    /**
     * Settles row fileInfo.name according to the resolver code. For 301 the row is marked clean
     * only when its stored sync2 still equals fileInfo.size. For 320 folders are marked clean,
     * while files get a completion broadcast instead of an update. Any other code only stores the
     * key. Returns false only for a non-integer id; failures inside are logged and still return
     * true.
     */
    @Override
    public final boolean complete(Context context, FileInfo fileInfo, int resolver) {
        int id;
        Intent intent;
        try {
            id = Integer.parseInt(fileInfo.name);
        } catch (Exception e) {
            return false;
        }
        if (resolver == 301) {
            String selection = "_id = \"" + id + "\"";
            ContentResolver contentResolver = context.getContentResolver();
            Cursor query = contentResolver.query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), null, selection, null, null);

            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        long scloudDirty = DbFileUtil.getLong(query, "sync2");
                        try {
                            ContentValues contentValues = new ContentValues();
                            // With stored 1700 and reported 1700 the dirty and deleted flags are
                            // cleared; with stored 1800 only the key below is written.
                            if (scloudDirty == fileInfo.size) {
                                contentValues.put("dirty", (Integer) 0);
                                contentValues.put("deleted", (Integer) 0);
                            }
                            // A null key leaves sync1 as stored.
                            if (fileInfo.path != null) {
                                contentValues.put("sync1", fileInfo.path);
                            }
                            context.getContentResolver().update(UriUtils.appendQueryParam(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), "caller_is_syncclient"), contentValues, selection, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
            } else {
                if (query != null) {
                    query.close();
                }
            }
        } else if (resolver == 320) {
            String selection = "_id = \"" + id + "\"";
            ContentResolver contentResolver = context.getContentResolver();
            Cursor query = contentResolver.query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), null, selection, null, null);

            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        // Folders are settled here; files are handed to receivers of the
                        // completion broadcast.
                        if (DbFileUtil.getInt(query, "IsFolder").intValue() == 1) {
                            try {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("dirty", (Integer) 0);
                                contentValues.put("deleted", (Integer) 0);
                                if (fileInfo.path != null) {
                                    contentValues.put("sync1", fileInfo.path);
                                }
                                context.getContentResolver().update(UriUtils.appendQueryParam(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), "caller_is_syncclient"), contentValues, selection, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The file row is left unchanged; receivers get its id as pKey with
                            // NeedToReName set to true.
                            intent = new Intent("android.intent.action.SNOTE_SYNC_COMPLETE");
                            intent.putExtra("pKey", id);
                            intent.putExtra("isDelete", false);
                            intent.putExtra("NeedToReName", true);
                            context.sendBroadcast(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
            } else {
                if (query != null) {
                    query.close();
                }
            }
        } else {
            // Other codes only record the key and do nothing when it is null.
            String selection = "_id = \"" + id + "\"";
            try {
                ContentValues contentValues = new ContentValues();
                if (fileInfo.path != null) {
                    contentValues.put("sync1", fileInfo.path);
                    context.getContentResolver().update(UriUtils.appendQueryParam(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), "caller_is_syncclient"), contentValues, selection, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Serializes the whole row id through cursorToJson; returns null when the row is missing, the
     * cursor fails or a JSONException occurs, which upload treats as failure.
     */
    private String getEntryJson(Context context, int id) {
        String entryJson = null;
        String selection = "_id = \"" + id + "\"";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor query = contentResolver.query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), null, selection, null, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    try {
                        entryJson = cursorToJson(query).toString();
                    } catch (JSONException e) {
                        // the entry is reported as missing
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
        return entryJson;
    }

    /**
     * Writes each metadataKeys column the cursor has: integers as decimal strings, strings
     * unchanged and blobs as Base64 with default flags. Columns of other types, such as floats and
     * nulls, are left out, as are keys the cursor lacks, so jsonToValues finds no value for them.
     */
    private static JSONObject cursorToJson(Cursor localData) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (String key : metadataKeys) {
            int columnIndex = localData.getColumnIndex(key);
            if (columnIndex != -1) {
                // The cases are Cursor's type codes: 1 integer, 3 string, 4 blob.
                switch (localData.getType(columnIndex)) {
                    case 1:
                        // Integers become strings, so 12 is stored as "12" and every value in the
                        // JSON is text.
                        jsonObject.put(key, Long.toString(localData.getLong(columnIndex)));
                        break;
                    case 3:
                        jsonObject.put(key, localData.getString(columnIndex));
                        break;
                    case 4:
                        jsonObject.put(key, Base64.encodeToString(localData.getBlob(columnIndex), 0));
                        break;
                }
            }
        }
        return jsonObject;
    }

    /**
     * Copies the local file at row id's path to the URI formed by joining uri and suffix,
     * returning true only when both streams close without error. A missing row leaves path null,
     * so opening the input throws and the result is false; a null output stream returns true
     * without copying.
     */
    private boolean copyFileToUri(Context context, int id, String uri, String suffix) {
        String path = null;
        String selection = "_id = \"" + id + "\"";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor query = contentResolver.query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), syncSummaryColumns(), selection, null, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    path = DbFileUtil.getString(query, "path");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (query != null) {
                    query.close();
                }
                return false;
            } catch (Throwable th) {
                if (query != null) {
                    query.close();
                }
                throw th;
            }
        }
        // The cursor is closed here on the normal path, because the try above has no finally.
        if (query != null) {
            query.close();
        }
        InputStream fileInputStream = null;
        OutputStream outputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            outputStream = context.getContentResolver().openOutputStream(Uri.parse(uri + suffix), "w");
            if (outputStream != null) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer, 0, 1024);
                    // Stops at end of stream; a zero-length read also ends the copy.
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
            }
        } catch (Exception e) {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
            return false;
        } catch (Throwable th) {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                return false;
            }
            throw th;
        }
        // Success is reported only after both streams have closed.
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            fileInputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Columns for the single-row lookups in getAttachmentInfo and copyFileToUri.
     */
    private static String[] syncSummaryColumns() {
        return new String[]{"syncname", "sync2", "path", "IsFolder"};
    }

    /**
     * Copies the content at uri into fileFullPath after creating missing parent folders. A
     * non-negative copied length counts as success, so an empty source still returns true; any
     * exception, including a missing source, yields false.
     */
    private boolean downloadToFile(Context context, String uri, String fileFullPath) {
        boolean copied = false;
        InputStream inputStream = null;
        try {
            Uri parsedUri = Uri.parse(uri);
            inputStream = context.getContentResolver().openInputStream(parsedUri);
            File file = new File(fileFullPath);
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                // Parents are created through mkdirsWithNotify so each new folder is also reported
                // to FileDbOperation.
                mkdirsWithNotify(parentFile);
            }
            if (copyStreamToFile(inputStream, file) >= 0) {
                copied = true;
            }
        } catch (FileNotFoundException e) {
            Logger.warn("ScloudSyncClient", "readDownloadFile FileNotFoundException");
        } catch (Exception e) {
            Logger.warn("ScloudSyncClient", "readDownloadFile Exception");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return copied;
    }

    /**
     * Creates the folder path one component at a time below CommonUtils.snoteDataDir and calls
     * FileDbOperation.folderCopy for each folder this call creates. For data dir /d and folder
     * /d/A/B it creates /d/A/ and then /d/A/B/; a path shorter than the data dir makes substring
     * throw.
     */
    private static void mkdirsWithNotify(File file) {
        // The data dir prefix is removed by its length alone.
        String relativePath = file.getAbsolutePath().substring(CommonUtils.snoteDataDir.length());
        StringTokenizer stringTokenizer = new StringTokenizer(relativePath, "/");
        StringBuilder sb = new StringBuilder();
        sb.append(CommonUtils.snoteDataDir + "/");
        while (stringTokenizer.hasMoreTokens()) {
            sb.append(stringTokenizer.nextToken() + "/");
            File folder = new File(sb.toString());
            // Only folders created by this call are reported; existing ones are skipped.
            if (!folder.exists() && folder.mkdirs()) {
                FileDbOperation.folderCopy(SNoteApp.getInstance().getApplicationContext(), null, folder.getAbsolutePath());
            }
        }
    }

    /**
     * Counts rows matching selection, returning 0 for a null cursor or an exception while
     * counting.
     */
    private static int countRows(Context context, String selection) {
        int count = 0;
        Cursor query = context.getContentResolver().query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), new String[]{"_id"}, selection, null, null);
        if (query != null) {
            try {
                count = query.getCount();
            } catch (Exception e) {
                e.printStackTrace();
                count = 0;
            }
            query.close();
        }
        return count;
    }

    /**
     * Overwrites file with everything read from inputStream and returns the byte count, or -1 on
     * an I/O error. The finally block also closes inputStream, so the caller's stream is already
     * closed on return.
     */
    private static long copyStreamToFile(InputStream inputStream, File file) {
        FileOutputStream fileOutputStream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            long totalLength = 0;
            while (true) {
                int read = inputStream.read(buffer);
                // A negative read marks end of stream; zero-length reads are skipped and reading
                // continues.
                if (read < 0) {
                    break;
                } else if (read > 0) {
                    totalLength += (long) read;
                    fileOutputStream.write(buffer, 0, read);
                }
            }
            fileOutputStream.flush();
            Logger.info("ScloudSyncClient", "copyFile totalLength = " + totalLength);
            return totalLength;
        } catch (FileNotFoundException e) {
            Logger.warn("ScloudSyncClient", "copyFile FileNotFoundException");
            return -1;
        } catch (IOException e) {
            Logger.warn("ScloudSyncClient", "copyFile IOException");
            return -1;
        } finally {
            if (fileOutputStream != null) {
                try {
                    // Forces the written bytes to storage before close; a sync error is ignored so
                    // the close still happens.
                    fileOutputStream.getFD().sync();
                } catch (IOException e) {
                    // the stream is still closed below
                } finally {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Appends relativePath directly to the external root without adding a separator, so it needs a
     * leading one. Returns null for null or empty input and for any result that resolves outside
     * the root: with root /r, /a/../../x resolves to /x and is rejected.
     */
    private static String toFullPath(String relativePath) {
        if (relativePath == null || "".equals(relativePath)) {
            return null;
        }
        String fullPath = StoragePaths.externalRoot + relativePath;
        if (!isWithinRoot(StoragePaths.externalRoot, fullPath)) {
            return null;
        }
        return fullPath;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the test.
     * The root itself counts as inside, and an I/O error while resolving rejects the path.
     */
    private static boolean isWithinRoot(String root, String fullPath) {
        try {
            // A null root is treated as the empty path, which File resolves to the current
            // directory.
            String base = new File(root == null ? "" : root).getCanonicalPath();
            String target = new File(fullPath).getCanonicalPath();
            // The separator keeps a sibling such as /r2 from passing as inside /r.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Announces a finished non-delete sync, with value sent as the path extra.
     */
    private static void sendSyncBroadcast(Context context, String value, boolean syncEnabled) {
        Intent intent = new Intent("android.intent.action.SNOTE_SYNC_COMPLETE");
        intent.putExtra("path", value);
        intent.putExtra("isDelete", false);
        context.sendBroadcast(intent);
    }

    /**
     * Moves row id's file aside to the first numbered name that neither exists on disk nor matches
     * an entry of existingFileFullPaths, and records the rename through
     * FileDbOperation.fileRenamed. Returns the FileInfo of the row found at the new path, or null
     * when the row, its path or a row at the new path is missing.
     */
    private FileInfo renameAndGetEntry(Context context, int id, List<String> existingFileFullPaths) {
        String selection = "_id = \"" + id + "\"";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor query = contentResolver.query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), null, selection, null, null);
        String path = null;
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    path = CursorValues.getStringValue(query, "path");
                    if (query != null) {
                        query.close();
                    }
                } else if (query != null) {
                    query.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                path = null;
                if (query != null) {
                    query.close();
                }
            } catch (Throwable th) {
                if (query != null) {
                    query.close();
                }
                throw th;
            }
        } else if (query != null) {
            query.close();
        }
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (file.exists()) {
            // The last four characters are dropped as the extension, so a.spd gives candidates
            // a(1).spd, a(2).spd and so on; the original name is checked first and fails because
            // it exists.
            String basePath = path.substring(0, path.length() - 4);
            int index = 0;
            while (true) {
                int nextIndex = index + 1;
                // A candidate is taken only when it is free on disk and in the remote path list,
                // so the renamed file cannot take a listed remote path.
                if (!file.exists() && !pathInList(file.getAbsolutePath(), existingFileFullPaths)) {
                    break;
                }
                file = new File(basePath + "(" + nextIndex + ").spd");
                index = nextIndex;
            }
        }
        File originalFile = new File(path);
        // If the rename fails, the lookup below still uses the candidate path.
        if (originalFile.renameTo(file)) {
            FileDbOperation.fileRenamed(context, path, file.getAbsolutePath());
        }
        ContentResolver entryResolver = context.getContentResolver();
        // The row is looked up again by the new absolute path rather than by id.
        Cursor entryQuery = entryResolver.query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), syncColumns(), SelectionBuilder.buildSelection(1, file.getAbsolutePath()), null, null);
        if (entryQuery != null) {
            try {
                if (entryQuery.moveToFirst()) {
                    long scloudDirty = DbFileUtil.getLong(entryQuery, "sync2");
                    String scloudKey = DbFileUtil.getString(entryQuery, "sync1");
                    // As in prepare, an empty key counts as none.
                    if ("".equals(scloudKey)) {
                        scloudKey = null;
                    }
                    boolean deleted;
                    if (DbFileUtil.getInt(entryQuery, "deleted").intValue() != 0) {
                        deleted = true;
                    } else {
                        deleted = false;
                    }
                    int entryId = DbFileUtil.getInt(entryQuery, "_id");
                    String syncPath = DbFileUtil.getString(entryQuery, "syncpath");
                    return new FileInfo(String.valueOf(entryId), scloudKey, syncPath, scloudDirty, deleted);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (entryQuery != null) {
                    entryQuery.close();
                }
            }
        }
        return null;
    }

    /**
     * Entries are converted with toFullPath before comparing, so they are matched as paths
     * relative to the external root; entries that toFullPath rejects never match.
     */
    private boolean pathInList(String path, List<String> existingFileFullPaths) {
        for (String fullPath : existingFileFullPaths) {
            if (path.equals(toFullPath(fullPath))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renames, rather than deletes, the file of the first live file row that has fileSyncPath but
     * a key other than scloudKey, moving it to the first free numbered name and recording the
     * rename through FileDbOperation.fileRenamed. Nothing happens when either argument is null or
     * no such row exists.
     */
    private static void deleteSameSyncPath(Context context, String fileSyncPath, String scloudKey) {
        if (fileSyncPath != null && scloudKey != null) {
            String selection = "syncpath = \"" + fileSyncPath + "\" AND sync1 != \"" + scloudKey + "\" AND deleted = 0 AND IsFolder = 0";
            ContentResolver contentResolver = context.getContentResolver();
            Cursor query = contentResolver.query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), null, selection, null, null);
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        Logger.verbose("ScloudSyncClient", "sameSyncPathCheck");
                        String path = CursorValues.getStringValue(query, "path");
                        if (path != null) {
                            File file = new File(path);
                            if (file.exists()) {
                                // Same numbering as renameAndGetEntry: a.spd is tried as a(1).spd,
                                // a(2).spd and so on until one is free on disk.
                                String basePath = path.substring(0, path.length() - 4);
                                int index = 0;
                                while (file.exists()) {
                                    index++;
                                    file = new File(basePath + "(" + index + ").spd");
                                }
                            }
                            File originalFile = new File(path);
                            if (originalFile.renameTo(file)) {
                                FileDbOperation.fileRenamed(context, path, file.getAbsolutePath());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
            } else if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Moves a file already at fileFullPath to the first free numbered name so the download can
     * take its place; unlike deleteSameSyncPath it does not notify FileDbOperation. When no file
     * exists there, the rename targets the same path and has nothing to move.
     */
    private static void renameExistingFile(String fileFullPath) {
        if (fileFullPath != null) {
            File file = new File(fileFullPath);
            if (file.exists()) {
                Logger.info("ScloudSyncClient", "sameFilePathCheck already exist = " + fileFullPath);
                String basePath = fileFullPath.substring(0, fileFullPath.length() - 4);
                int index = 0;
                while (file.exists()) {
                    index++;
                    file = new File(basePath + "(" + index + ").spd");
                }
            }
            File originalFile = new File(fileFullPath);
            if (originalFile.renameTo(file)) {
                Logger.info("ScloudSyncClient", "sameFilePathCheck renameTo = " + file);
            }
        }
    }

    /**
     * Parses metadata as a JSON object and copies each metadataKeys entry present as a string.
     * Null or empty text returns null, as does a JSONException from parsing; a single key that
     * cannot be read is skipped. A top-level value that is not an object throws
     * ClassCastException, which reaches the caller's catch.
     */
    private static ContentValues jsonToValues(String metadata) {
        ContentValues contentValues = null;
        if (!TextUtils.isEmpty(metadata)) {
            contentValues = new ContentValues();
            try {
                JSONObject jsonObject = (JSONObject) new JSONTokener(metadata).nextValue();
                for (String key : metadataKeys) {
                    try {
                        if (jsonObject.has(key)) {
                            contentValues.put(key, jsonObject.getString(key));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                contentValues = null;
            }
        }
        return contentValues;
    }

    /**
     * Returns the name of the first account of the sign-in type that download assigns to rows
     * without a path, or null when there is none.
     */
    private static String getSignInAccountName(Context context) {
        String accountName = null;
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            for (Account account : accountManager.getAccounts()) {
                if ("com.osp.app.signin".equals(account.type)) {
                    accountName = account.name;
                    break;
                }
            }
        }
        return accountName;
    }
}
