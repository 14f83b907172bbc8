package com.samsung.android.snote.control.core.resolver;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.resolver.item.SpdThumbInfoItem;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.core.sync.SyncAccount;
import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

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
}
