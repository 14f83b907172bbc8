package com.samsung.android.snote.control.core.resolver;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.resolver.item.SpdThumbInfoItem;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.core.resolver.model.TagFileInfo;
import com.samsung.android.snote.control.core.sync.SyncAccount;
import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static helpers that the resolver, the file manager and the sync code share: sync settings,
 * Evernote extras, thumbnail refresh and stream copies. Most of them hand on to SyncUtil,
 * SyncAccount and the Db managers of this package.
 */
public final class ResolverUtils {

    private ResolverUtils() {
    }

    // ---- sync settings

    /** The Samsung account sync is the chosen sync type. */
    public static boolean isSyncEnabled(Context context) {
        return SyncUtil.checkScloudSyncSetting(context);
    }

    public static boolean isSyncSupported(Context context) {
        return isSyncEnabled(context);
    }

    public static boolean shouldSyncState(Context context) {
        return isSyncEnabled(context);
    }

    public static boolean isSamsungAccountReady(Context context) {
        return SyncAccount.isVerifiedSamsungAccount(context);
    }

    /** The first Samsung account on the device, or null when there is none. */
    public static Account getSyncAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(DbManager.SCLOUD_ACCOUNT_SIGNIN);
        return accounts.length > 0 ? accounts[0] : null;
    }

    /** Evernote is the chosen sync type. */
    public static boolean isEvernoteSyncEnabled(Context context) {
        return SyncUtil.checkEvernoteSyncSetting(context);
    }

    public static boolean isEvernoteActive(Context context) {
        return SyncUtil.checkEvernoteSyncSetting(context);
    }

    /** Evernote is installed, logged in and chosen as the sync type. */
    public static boolean isEvernoteReady(Context context) {
        return SyncUtil.checkEnableEvernoteSync(context);
    }

    public static boolean isEvernoteSyncAvailable(Context context) {
        return SyncUtil.checkEnableEvernoteSync(context);
    }

    public static boolean isSignedIn(Context context) {
        return SyncUtil.checkLoggedIn(context);
    }

    // ---- Evernote extras

    /** The current note guid, else the old one; null for no row or no guid. */
    public static String getNoteGuid(NoteMeta note) {
        if (note == null) {
            return null;
        }
        return note.dateText != null ? note.dateText : note.cover;
    }

    /** The JSON app data that getJsonMetaData reads back, or null when the note has no row. */
    public static String encodeNoteForExtra(NoteMeta note) {
        return note == null ? null : SyncUtil.makeJsonMetaData(note.path);
    }

    /** The note title: the file name without ".spd". */
    public static String encodeForExtra(String filePath) {
        return SyncUtil.makeTitle(filePath);
    }

    /** Reads a note row back from the JSON app data; null when it cannot be read. */
    public static NoteMeta toNoteMeta(String appData) {
        if (appData == null) {
            return null;
        }
        SpdInfoItem item = SyncUtil.getJsonMetaData(appData);
        return item == null ? null : DbManager.toNoteMeta(item);
    }

    public static NoteMeta findNoteMeta(String appData) {
        return toNoteMeta(appData);
    }

    public static ContentValues toContentValues(NoteMeta note) {
        return DbManager.getContentValuesAll(DbManager.toSpdInfoItem(note));
    }

    /** Copies of every page thumbnail, ready to hand to Evernote. */
    public static ArrayList<Uri> getAllPageUris(Context context, String filePath) {
        return SyncUtil.makeThumbnails(context, filePath);
    }

    /** As getAllPageUris, limited to the first pageCount pages. */
    public static ArrayList<Uri> getPageUris(Context context, String filePath, int pageCount) {
        ArrayList<Uri> uris = SyncUtil.makeThumbnails(context, filePath);
        while (uris.size() > pageCount && pageCount >= 0) {
            uris.remove(uris.size() - 1);
        }
        return uris;
    }

    /** Clears the dirty flag once the note has been handed to Evernote. */
    public static void markUploaded(String filePath) {
        ContentValues values = new ContentValues();
        values.put("dirty", 0);
        DbManager.updateValue(SNoteApp.getInstance().getApplicationContext(), values, DbHelper.buildQuery(3, filePath));
    }

    public static void markDirty(Context context, String filePath) {
        ContentValues values = new ContentValues();
        values.put("dirty", 1);
        DbManager.updateValue(context, values, DbHelper.buildQuery(3, filePath));
    }

    public static String bytesToHex(byte[] bytes) {
        return bytes == null ? null : SyncUtil.bytesToHex(bytes);
    }

    public static String blobToString(byte[] bytes) {
        return bytes == null ? null : new String(bytes);
    }

    // ---- files

    /** Moves a renamed note's entry in the sync file list to its new path. */
    public static void updateRenamedPath(String oldPath, String newPath) {
        SharedPreferences prefs = SNoteApp.getInstance().getSharedPreferences("mSyncFileList", Context.MODE_MULTI_PROCESS);
        if (prefs.contains(oldPath)) {
            prefs.edit().remove(oldPath).putBoolean(newPath, prefs.getBoolean(oldPath, true)).commit();
        }
    }

    /** True when sync has just written the file and has not released it yet. */
    public static boolean isFileInUse(String filePath) {
        return SNoteApp.getInstance().getSharedPreferences("mSyncFileList", Context.MODE_MULTI_PROCESS).contains(filePath);
    }

    public static long copyToFile(InputStream input, File file) {
        return SyncUtil.copyFile(input, file);
    }

    public static long copyStreamToFile(InputStream input, File file) {
        return SyncUtil.copyFile(input, file);
    }

    public static long copyStream(InputStream input, File file) {
        return SyncUtil.copyFile(input, file);
    }

    // ---- thumbnails and page rows

    /** Rewrites the page and tag rows and the thumbnails of a note from its document. */
    public static void refreshFileThumbnail(Context context, String filePath) {
        PageDbManager.deletePageNote(context, filePath);
        TagDbManager.deleteTagNote(context, filePath);
        ThumbDbManager.insertThumbnailNote(context, filePath, null);
    }

    /** As refreshFileThumbnail, after the old thumbnail row and files are removed. */
    public static void rebuildThumbnail(Context context, String filePath) {
        ThumbDbManager.deleteWithFile(context, filePath, null);
        refreshFileThumbnail(context, filePath);
    }

    public static void updateThumbnailById(Context context, int thumbId) {
        SpdThumbInfoItem item = ThumbDbManager.get(context, DbHelper.buildQuery(31, Integer.toString(thumbId)));
        if (item != null && item.m_strPath != null) {
            refreshFileThumbnail(context, item.m_strPath);
        }
    }

    /** True when the note table carries the InnerNoteCount column. */
    public static boolean isInnerNoteCountSupported(Context context) {
        try {
            android.database.Cursor cursor = context.getContentResolver().query(
                    Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), new String[] { "InnerNoteCount" }, "_id = -1", null, null);
            if (cursor == null) {
                return false;
            }
            cursor.close();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void updateInnerNoteCount(Context context, String filePath, int pageCount) {
        ContentValues values = new ContentValues();
        values.put("InnerNoteCount", pageCount);
        DbManager.updateValue(context, values, DbHelper.buildQuery(3, filePath));
    }

    /** Saves a note written by sync: it is recorded in the sync file list and its thumbnails rebuilt. */
    public static void saveNoteFile(Context context, String filePath) {
        ThumbDbManager.addSyncFile(filePath);
        rebuildThumbnail(context, filePath);
    }

    // ---- Evernote notes of the content class, keyed by guid

    /** Sets noteInfo (the note's app data) on each note of the map that the provider holds it for. */
    public static void getNotesDetails(Context context, String noteGuids, boolean isLinked, HashMap<String, TagFileInfo> notes) {
        Cursor c = context.getContentResolver().query(isLinked ? LinkedNoteAttrDataUri.uri : NoteAttrDataUri.uri,
                new String[] {"guid", "value"}, "map_type=? AND key=? AND guid IN (" + placeholders(noteGuids) + ")",
                inArgs(noteGuids, new String[] {"a_data", SyncUtil.SNOTE_CONTENT_CLASS}, new String[0]), null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    notes.get(c.getString(0)).noteInfo = c.getString(1);
                }
            } finally {
                c.close();
            }
        }
    }

    /** Sets contentUri (the note file's resource) on each note of the map that has one. */
    public static void getNoteFiles(Context context, String noteGuids, boolean isLinked, HashMap<String, TagFileInfo> notes) {
        String pattern = isLinked ? "linkednotes/%s/resources/%s" : "notes/%s/resources/%s";
        Cursor c = null;
        try {
            c = context.getContentResolver().query(isLinked ? LinkedResourcesUri.uri : ResourcesUri.uri,
                    new String[] {"note_guid", "hash", "mime"}, "note_guid IN (" + placeholders(noteGuids) + ") AND mime=?",
                    inArgs(noteGuids, new String[0], new String[] {SyncUtil.SNOTE_MIME_TYPE}), null);
            while (c != null && c.moveToNext()) {
                String uri = String.format(pattern, c.getString(0), SyncUtil.bytesToHex(c.getBlob(1)));
                notes.get(c.getString(0)).contentUri = Uri.withAppendedPath(SyncUtil.AUTHORITY_URI, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Sets readOnly (the editable flag) of each note in a linked notebook from the notebook's permissions. */
    public static void getNoteBooks(Context context, String linkedNotebookGuids, HashMap<String, TagFileInfo> notes) {
        HashMap<String, Boolean> writable = new HashMap<String, Boolean>();
        Cursor c = context.getContentResolver().query(LinkedNoteBooksUri.uri, new String[] {"guid", "permissions"},
                "guid IN (" + placeholders(linkedNotebookGuids) + ")", inArgs(linkedNotebookGuids, new String[0], new String[0]), null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    writable.put(c.getString(0), SyncUtil.isNotebookWritable(c.getInt(1)));
                }
            } finally {
                c.close();
            }
        }
        for (TagFileInfo note : notes.values()) {
            if (note.linkedNotebookGuid != null && writable.containsKey(note.linkedNotebookGuid)) {
                note.readOnly = writable.get(note.linkedNotebookGuid);
            }
        }
    }

    /** The values of an IN list that the sync code writes as comma-separated SQL string literals. */
    private static ArrayList<String> inValues(String quotedList) {
        ArrayList<String> values = new ArrayList<String>();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < quotedList.length(); i++) {
            char ch = quotedList.charAt(i);
            if (ch == '\'' && quoted && i + 1 < quotedList.length() && quotedList.charAt(i + 1) == '\'') {
                value.append(ch);
                i++;
            } else if (ch == '\'') {
                quoted = !quoted;
            } else if (ch == ',' && !quoted) {
                values.add(value.toString());
                value.setLength(0);
            } else if (quoted) {
                value.append(ch);
            }
        }
        values.add(value.toString());
        return values;
    }

    private static String placeholders(String quotedList) {
        StringBuilder marks = new StringBuilder("?");
        for (int i = 1; i < inValues(quotedList).size(); i++) {
            marks.append(",?");
        }
        return marks.toString();
    }

    /** The selection arguments: those before the IN list, its values, then those after it. */
    private static String[] inArgs(String quotedList, String[] before, String[] after) {
        ArrayList<String> args = new ArrayList<String>();
        for (String arg : before) {
            args.add(arg);
        }
        args.addAll(inValues(quotedList));
        for (String arg : after) {
            args.add(arg);
        }
        return args.toArray(new String[0]);
    }
}
