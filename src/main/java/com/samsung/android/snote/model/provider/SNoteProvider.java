/*
 * A content provider that stores notes in SQLite. It maps content URIs to tables and runs query,
 * insert, update and delete inside transactions, and it answers a few settings URIs from
 * preferences with one-row MatrixCursors. openFile also serves as a command channel: besides
 * opening thumbnail and detail files, its URIs extract, create and clean up note package files and
 * rebuild the FilesDetail rows derived from them. When account sync is active, writes to the Files
 * table also maintain the sync columns (syncpath, syncname, sync2, dirty, deleted), resolve path
 * conflicts and touch files on disk. The static lastSpdPath carries a computed target path from
 * the conflict helpers to insert and createSpd, which clear it when they finish.
 */
package com.samsung.android.snote.model.provider;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.CoverCacheHolder;
import com.samsung.android.snote.control.core.resolver.model.SyncRecord;
import com.samsung.android.snote.library.debug.DebugSettings;
import com.samsung.android.snote.library.debug.Logger;
import com.samsung.android.snote.model.provider.search.SearchSuggestCursor;
import com.samsung.android.snote.model.provider.sync.CloudSyncManager;
import com.samsung.android.snote.model.provider.sync.DetailSpdFileOperator;
import com.samsung.android.snote.model.provider.trace.CreateEvent;
import com.samsung.android.snote.model.provider.trace.DeleteEvent;
import com.samsung.android.snote.model.provider.trace.EventLogger;
import com.samsung.android.snote.model.provider.trace.InsertEvent;
import com.samsung.android.snote.model.provider.trace.OpenFileEvent;
import com.samsung.android.snote.model.provider.trace.QueryEvent;
import com.samsung.android.snote.model.provider.trace.UpdateEvent;
import com.samsung.android.snote.model.provider.util.DateUtil;
import com.samsung.android.snote.model.provider.util.DbFileUtil;
import com.samsung.android.snote.model.provider.util.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform creates instances of this class. onCreate must run before any other entry point,
 * because it builds uriMatcher, obtains the database helper and turns on the account-sync check.
 */
public class SNoteProvider extends ContentProvider {
    private static final String TAG = SNoteProvider.class.getSimpleName();
    
    /**
     * Match codes returned by uriMatcher. Codes 0 to 19 name table-backed URIs and the 100 range
     * names file operations handled in openFile. The 200 range holds the settings URIs plus
     * MATCH_MEMO_CONTROL, which getTableName does map to a table.
     */
    private static final int MATCH_FILE_MGR = 0;
    private static final int MATCH_FILE_MGR_ID = 1;
    private static final int MATCH_THUMBNAIL = 2;
    private static final int MATCH_THUMBNAIL_ID = 3;
    private static final int MATCH_FILE_DETAIL = 4;
    private static final int MATCH_FILE_DETAIL_ID = 5;
    private static final int MATCH_FILE_CHANGE_ORDER = 8;
    private static final int MATCH_TAG_INFO = 9;
    private static final int MATCH_TAG_INFO_ID = 10;
    private static final int MATCH_PAGE_INFO = 11;
    private static final int MATCH_PAGE_INFO_ID = 12;
    private static final int MATCH_SEARCH_SUGGEST = 15;
    private static final int MATCH_SEARCH_SUGGEST_REGEX = 16;
    private static final int MATCH_SEARCH_SUGGEST_TAG = 17;
    private static final int MATCH_SYNC_STATE = 18;
    private static final int MATCH_SEARCH_HISTORY = 19;
    
    private static final int MATCH_DELETE_TMP = 100;
    private static final int MATCH_OPEN_SPD = 101;
    private static final int MATCH_CREATE_SPD = 102;
    private static final int MATCH_DELETE_DETAIL = 103;
    private static final int MATCH_DELETE_TMP_ALL = 104;
    
    private static final int MATCH_SYNC_SETTING = 201;
    
    private static final int MATCH_LOG_SETTING = 202;
    
    private static final int MATCH_MEMO_CONTROL = 203;
    
    private static final int MATCH_WIFI_SETTING = 204;
    
    /**
     * The database helper and one lazily opened connection shared by every table URI. getDatabase
     * reopens the connection whenever it is null or closed.
     */
    private SNoteDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * Built once in onCreate and matched by every entry point. Several helpers also match a fixed
     * fileMgr URI against it just to recover the Files table name.
     */
    private UriMatcher uriMatcher;
    
    /**
     * Shared target path for a note package. checkConflictFolder and checkConflictSpd write the
     * chosen path here, and insert and createSpd read it, directly and through getTransferredName.
     * insert, createSpd and extractSpd reset it to null when they finish normally. Because it is
     * static, every instance shares it; those three methods are synchronized on the instance.
     */
    private static String lastSpdPath = null; 
    
    /**
     * Set to true in onCreate; until then the account-sync check near the end of the class returns
     * false.
     */
    private static boolean syncEnabled = false;
    
    /**
     * Preference wrapper used for the stored SyncType and, in query and updateSyncSetting, for raw
     * access to the SyncType key.
     */
    private ProviderPreferences syncSettings;
    
    /**
     * Returns the shared writable connection for every table-backed match code and null for every
     * other code. Write-ahead logging is enabled each time the connection is opened or reopened.
     */
    private SQLiteDatabase getDatabase(int uriConst){
        switch (uriConst) {
        case MATCH_FILE_MGR:
        case MATCH_FILE_MGR_ID:
        case MATCH_THUMBNAIL:
        case MATCH_THUMBNAIL_ID:
        case MATCH_FILE_DETAIL:
        case MATCH_FILE_DETAIL_ID:
        case MATCH_FILE_CHANGE_ORDER:
        case MATCH_TAG_INFO:
        case MATCH_TAG_INFO_ID:
        case MATCH_PAGE_INFO:
        case MATCH_PAGE_INFO_ID:
        case MATCH_SEARCH_SUGGEST:
        case MATCH_SEARCH_SUGGEST_REGEX:
        case MATCH_SEARCH_SUGGEST_TAG:
        case MATCH_MEMO_CONTROL:
        case MATCH_SYNC_STATE:       
        case MATCH_SEARCH_HISTORY:
            if (database == null || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
                database.enableWriteAheadLogging();
            }

            return database;
        }

        return null;
    }
    
    /**
     * Maps a match code to its table; both fileMgr and fileMgrChangeOrder map to Files. Null means
     * the URI has no table, and delete, insert, update and query then return 0, null, 0 and null.
     */
    private static String getTableName(int uriConst) {
        String tableName;
        switch(uriConst) {
        case MATCH_FILE_MGR:
        case MATCH_FILE_MGR_ID:
            tableName = "Files";
            break;
        case MATCH_THUMBNAIL:
        case MATCH_THUMBNAIL_ID:
            tableName = "thumbnaildb";
            break;
        case MATCH_FILE_DETAIL:
        case MATCH_FILE_DETAIL_ID:
            tableName = "FilesDetail";
            break;
        case MATCH_FILE_CHANGE_ORDER:
            tableName = "Files";
            break;
        case MATCH_TAG_INFO:
        case MATCH_TAG_INFO_ID:
            tableName = "TagInfo";
            break;
        case MATCH_PAGE_INFO:
        case MATCH_PAGE_INFO_ID:
            tableName = "PageInfo";
            break;
        case MATCH_SEARCH_SUGGEST:
            tableName = "SearchSuggest";
            break;
        case MATCH_SEARCH_SUGGEST_REGEX:
            tableName = "SearchSuggestRegex";
            break;
        case MATCH_SEARCH_SUGGEST_TAG:
            tableName = "SearchSuggestTag";
            break;
        case MATCH_MEMO_CONTROL:
            tableName = "memoControl";
            break;
        case MATCH_SYNC_STATE:
            tableName = "syncstate";
            break;
        case MATCH_SEARCH_HISTORY:
            tableName = "searchHistory";
            break;            
        default:
            tableName = null;
            break;
        }
        return tableName;
    }
    
    /**
     * Builds the WHERE clause implied by the URI itself: a row id for the /# forms, plus account
     * filters from query parameters on the fileMgr URIs. For example fileMgr/5?account_name=x
     * yields "_id = 5 AND account_name = 'x'", while a bare fileMgr URI with no parameters yields
     * null.
     */
    private static String getSelectionFor(int uriConst, Uri uri) {
        String selection = null;
        switch(uriConst) {
        case MATCH_FILE_MGR_ID:
        case MATCH_THUMBNAIL_ID:
        case MATCH_FILE_DETAIL_ID:
        case MATCH_TAG_INFO_ID:
        case MATCH_PAGE_INFO_ID:
            // The UriMatcher patterns for these codes use '#', so the last segment is always
            // numeric.
            selection = "_id = " + uri.getLastPathSegment();
            break;
        default:
            break;
        }

        switch (uriConst) {
        case MATCH_FILE_MGR:
        case MATCH_FILE_MGR_ID:
            // sqlEscapeString quotes each value as an SQL string literal. The values become part
            // of the SQL text, not bound arguments.
            if (uri.getQueryParameter("account_name") != null) {
                if (selection != null && !selection.isEmpty()) {
                    selection += " AND account_name = "
                            + DatabaseUtils.sqlEscapeString(uri.getQueryParameter("account_name"));
                } else {
                    selection = "account_name = "
                            + DatabaseUtils.sqlEscapeString(uri.getQueryParameter("account_name"));

                }
            }
            if (uri.getQueryParameter("account_type") != null) {
                if (selection != null && !selection.isEmpty()) {
                    selection += " AND account_type = "
                            + DatabaseUtils.sqlEscapeString(uri.getQueryParameter("account_type"));
                } else {
                    selection = "account_type = "
                            + DatabaseUtils.sqlEscapeString(uri.getQueryParameter("account_type"));

                }
            }
            break;

        default:
            break;
        }
        return selection;
    }

    /**
     * Deletes rows in one transaction after merging the caller's selection with the URI clause.
     * For example "deleted = 1" on fileMgr/5 becomes "(deleted = 1) AND _id = 5". Returns the
     * number of rows removed; an unknown URI returns 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Logger.debug(TAG, "==delete===");
        EventLogger.logCall(this.getClass(), new DeleteEvent(uri, selection, selectionArgs));
        
        int uriConst = uriMatcher.match(uri);

        String tableName;
        tableName = getTableName(uriConst);

        if (tableName == null) {
            Logger.debug(TAG, "delete => uri : " + uri);
            return 0;
        }

        String tempSelection = getSelectionFor(uriConst, uri);
        if (tempSelection != null) {
            if (selection == null) {
                selection = tempSelection;
            } else {
                selection = "(" + selection + ") AND " + tempSelection;
            }
        }
        
        // Each caller role comes from a boolean query parameter on the URI. Together with the
        // account check, the roles decide whether files on disk are touched and how observers are
        // notified.
        boolean isSyncAdapter = isSyncAdapterCall(uri);
        
        boolean isSyncClient = isSyncClientCall(uri);
        
        boolean checkSamsungAccount = isSamsungAccountSync(getContext());
        
        int success = 0;
        
        final SQLiteDatabase db = getDatabase(uriConst);

        if (db == null) {
            return -1;
        }

        db.beginTransaction();

        try {
            // For sync-driven deletes of Files rows, deleteFile may remove the matching file or
            // childless folder from disk first. A true result means a folder still has child rows,
            // so its row is kept and the count stays 0.
            boolean doNotDelete = false;
            switch (uriConst) {
            case MATCH_FILE_MGR:
            case MATCH_FILE_MGR_ID:
                if ((isSyncAdapter || isSyncClient) && checkSamsungAccount) {
                    doNotDelete = deleteFile(db, selection);
                }
            }
            if (!doNotDelete) {
                success = db.delete(tableName, selection, selectionArgs);
            } else {
                Logger.info(TAG, "delete skip delete DB");
            }
            // An exception anywhere above, including one from deleteFile, skips this call, so
            // endTransaction rolls the delete back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        
        EventLogger.endTrace(success);

        // Sync callers with account sync active notify with syncToNetwork false; every other
        // change requests a network sync. Changes to Files rows are also announced on the second
        // authority's fileMgr URI.
        if (success > 0) {
            if ((isSyncAdapter || isSyncClient) && checkSamsungAccount) {
                getContext().getContentResolver().notifyChange(uri, null, false);
                if (uriConst == MATCH_FILE_MGR || uriConst == MATCH_FILE_MGR_ID) {
                    getContext().getContentResolver().notifyChange(
                            Uri.parse("content://com.samsung.android.snoteprovider4/fileMgr"), null, false);
                }
            } else {
                getContext().getContentResolver().notifyChange(uri, null, true);
                if (uriConst == MATCH_FILE_MGR || uriConst == MATCH_FILE_MGR_ID) {
                    getContext().getContentResolver().notifyChange(
                            Uri.parse("content://com.samsung.android.snoteprovider4/fileMgr"), null, true);
                }
            }
        }
        return success;
    }

    /**
     * No MIME type is reported for any URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * After a local insert of a Files row with the "com.osp.app.signin" account type, marks the
     * rows of the enclosing folders dirty and gives them a fresh sync2. It runs inside insert's
     * transaction. A missing FolderPath, or one with too few segments, throws there, which rolls
     * the insert back and makes insert return null.
     */
    private void updateParentFolder(int uriConst, boolean isSyncAdapter, 
            boolean isSyncClient, boolean checkSamsungAccount, ContentValues values, SQLiteDatabase db) {
        
        switch (uriConst) {
        case MATCH_FILE_MGR:
        case MATCH_FILE_MGR_ID:
            if ((!isSyncAdapter && !isSyncClient) && checkSamsungAccount) {
                if ("com.osp.app.signin".equals(values.getAsString("account_type"))) {
                    { // nothing in this block throws FileNotFoundException
                        String spdPath = values.getAsString("FolderPath");
                        String pahts[] = spdPath.split("/");
                        // The length of the kept prefix is computed from the lengths of the first
                        // two path segments; the loop below extends this prefix one segment at a
                        // time.
                        String spdPathGroup = spdPath.substring(0, (pahts[1].length() + pahts[2].length() + 9));
                        boolean isChild = false;
                        // Splitting an absolute path on '/' gives an empty first element. So
                        // "/a/b/c/d/e" yields six parts, which is more than four, and the row
                        // counts as nested.
                        if (pahts.length > 4 ) {
                            isChild = true;
                        } else {
                            isChild = false;
                        }
                        if (isChild) {
                            Context context = getContext();
                            Logger.info(TAG, "updateParentFolder");
                            
                            // The fixed fileMgr URI is matched only to look up the Files table
                            // name.
                            Uri parentUri = Uri.parse("content://com.samsung.android.snoteprovider/fileMgr");
                            
                            String tableName = getTableName(uriMatcher.match(parentUri));
                            Cursor cursor = null;
                            
                            ContentValues newValuse = new ContentValues();
                            newValuse.put("dirty", 1);
                            newValuse.put("sync2", DateUtil.getTimeDifference(context));
                            StringBuffer pathTmp = new StringBuffer(spdPathGroup);
                            
                            // Each pass appends one more segment, starting at index 4; in the
                            // six-part example the prefix gains "/d" and then "/e". Every row that
                            // the selection built from the current prefix matches is then updated.
                            for (int index = 4; index < pahts.length; index++) {
                                pathTmp.append('/').append(pahts[index]);
                                try {
                                    cursor = db.query(tableName,
                                            null, SelectionBuilder.buildSelection(2,
                                            pathTmp.toString()), null, null, null, null);
                                    if(cursor != null && cursor.moveToFirst()){
                                        do {
                                            // Matched rows are updated one at a time by _id while
                                            // the cursor is open. A query error for one prefix is
                                            // printed and the loop moves on to the next prefix.
                                            db.update(tableName, newValuse,                                            
                                                    "_id = \"" + DbFileUtil.getInt(cursor, "_id") + "\"", null);
                                        } while(cursor.moveToNext());
                                    }
                                } catch (Exception ep) {
                                    ep.printStackTrace();
                                } finally {
                                    if(cursor != null)
                                        cursor.close();
                                }
                            }
                        }
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Inserts one row and returns a Uri parsed from the authority, a slash and the new row id;
     * unknown URIs and caught exceptions return null. For Files rows with the sign-in account type
     * it first fills in the sync columns. Local callers get syncpath and syncname from path and
     * name. The sync adapter gets path and name from syncpath and syncname, and files get a
     * conflict-free path. Synchronized because that path travels through the static lastSpdPath.
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Logger.debug(TAG, "==insert===");

        
        EventLogger.logCall(this.getClass(), new InsertEvent(uri, values));
        
        int uriConst = uriMatcher.match(uri);

        String tableName = getTableName(uriConst);

        if (tableName == null) {
            Logger.debug(TAG, "insert => uri1 : " + uri);
            return null;
        }

        boolean isSyncAdapter = isSyncAdapterCall(uri);
        
        boolean isSyncClient = isSyncClientCall(uri);
        
        boolean checkSamsungAccount = isSamsungAccountSync(getContext());
        
        final SQLiteDatabase db = getDatabase(uriConst);

        if (db == null) {
            return null;
        }

        long id = 0;
        Uri ret = null;

        db.beginTransaction();
        try {
            switch (uriConst) {
            case MATCH_FILE_MGR:
            case MATCH_FILE_MGR_ID:
                if (!isSyncAdapter) {
                    if (checkSamsungAccount 
                            && "com.osp.app.signin".equals(values.getAsString("account_type"))) {
                        // stripRootPath stores syncpath relative to the external root; on the
                        // adapter side, addRootPath turns it back into an absolute path.
                        values.put("syncpath", stripRootPath(values.getAsString("path")));
                        values.put("syncname", values.getAsString("name"));
                    }
                } else {
                    if (checkSamsungAccount 
                            && "com.osp.app.signin".equals(values.getAsString("account_type"))) {
                        String privatekey = uri.getQueryParameter("privatekey");
                        
                        // Any IsFolder other than "0" or "false", including an absent one, takes
                        // this branch and copies syncpath and syncname straight into path and
                        // name.
                        if (!"0".equals(values.getAsString("IsFolder")) 
                                && !"false".equals(values.getAsString("IsFolder"))) {

                            values.put("path", addRootPath(values.getAsString("syncpath")));
                            values.put("name", values.getAsString("syncname"));
                        } else {
                            // For file rows, checkConflictFolder leaves in lastSpdPath either the
                            // rooted syncpath itself or a numbered variant such as "note_1.spd"
                            // when that path is taken. The row's path and its name both come from
                            // that value.
                            checkConflictFolder(db, addRootPath(
                                    values.getAsString("syncpath")), privatekey);
                            values.put("path", lastSpdPath);
                            // lastSpdPath stays null here, for example, when syncpath is absent.
                            // The still-empty transaction is committed and null is returned
                            // without inserting or notifying.
                            if (lastSpdPath == null || lastSpdPath.isEmpty()) {
                                Logger.debug(TAG, "insert => uri2 : " + uri);
                                db.setTransactionSuccessful();
                                return null;
                            } else {
                                values.put("name", getTransferredName());
                            }

                        }
                    }
                }
            }

            // db.insert reports failure as -1 instead of throwing, and that also suppresses the
            // notifications below.
            id = db.insert(tableName, null, values);

            ret = Uri.parse(uri.getAuthority() + "/" + id);
            
            // Runs before the commit, so the parent-folder updates are committed together with the
            // new row.
            updateParentFolder(uriConst, isSyncAdapter, isSyncClient, checkSamsungAccount, values, db);
            
            db.setTransactionSuccessful();
            
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
            id = -1;
        } finally {
            db.endTransaction();
        }
        
        EventLogger.endTrace(ret);

        // id is -1 both when db.insert failed and when an exception was caught.
        if (id != -1) {
            if ((isSyncAdapter || isSyncClient) && checkSamsungAccount) {
                getContext().getContentResolver().notifyChange(uri, null, false);
                if (uriConst == MATCH_FILE_MGR || uriConst == MATCH_FILE_MGR_ID) {
                    getContext().getContentResolver().notifyChange(
                            Uri.parse("content://com.samsung.android.snoteprovider4/fileMgr"), null, false);
                }
            } else {
                getContext().getContentResolver().notifyChange(uri, null, true);
                if (uriConst == MATCH_FILE_MGR || uriConst == MATCH_FILE_MGR_ID) {
                    getContext().getContentResolver().notifyChange(
                            Uri.parse("content://com.samsung.android.snoteprovider4/fileMgr"), null, true);
                }
            }
        }
        // Clears the shared path so the next operation starts from null.
        lastSpdPath = null;
        return ret;
    }

    /**
     * Registers every URI pattern, obtains the database helper and preferences, and enables the
     * account-sync check. When the stored SyncType is not the cloud SyncType, the first account of
     * the sign-in type is made non-syncable for both provider authorities. Returns false only when
     * no helper instance was obtained.
     */
    @Override
    public boolean onCreate() {
        DebugSettings.initialize(getContext(), 0x02);
        EventLogger.startSession();
        EventLogger.logCall(this.getClass(), new CreateEvent("onCreate"));
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "fileMgr", MATCH_FILE_MGR);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "fileMgr/#", MATCH_FILE_MGR_ID);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "thumbnail", MATCH_THUMBNAIL);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "thumbnail/#", MATCH_THUMBNAIL_ID);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "fileMgrDetail", MATCH_FILE_DETAIL);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "fileMgrDetail/#", MATCH_FILE_DETAIL_ID);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "fileMgrChangeOrder", MATCH_FILE_CHANGE_ORDER);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "tagInfo", MATCH_TAG_INFO);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "tagInfo/#", MATCH_TAG_INFO_ID);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "pageInfo", MATCH_PAGE_INFO);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "pageInfo/#", MATCH_PAGE_INFO_ID);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "deleteTMP", MATCH_DELETE_TMP);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "openSPD", MATCH_OPEN_SPD);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "createSPD", MATCH_CREATE_SPD);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "deleteDETAIL", MATCH_DELETE_DETAIL);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "deleteTMPALL", MATCH_DELETE_TMP_ALL);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "syncstate", MATCH_SYNC_STATE);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "searchHistory", MATCH_SEARCH_HISTORY);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "syncSetting", MATCH_SYNC_SETTING);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "logSetting", MATCH_LOG_SETTING);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "wifiSetting", MATCH_WIFI_SETTING);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "search_suggest_query", MATCH_SEARCH_SUGGEST);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "search_suggest_query/*", MATCH_SEARCH_SUGGEST);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "search_suggest_regex_query", MATCH_SEARCH_SUGGEST_REGEX);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "search_suggest_regex_query/#", MATCH_SEARCH_SUGGEST_REGEX);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "search_suggest_tag_query", MATCH_SEARCH_SUGGEST_TAG);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "search_suggest_tag_query/#", MATCH_SEARCH_SUGGEST_TAG);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "memoControl", MATCH_MEMO_CONTROL);
        uriMatcher.addURI("com.samsung.android.snoteprovider", "memoControl/#", MATCH_MEMO_CONTROL);
        
        dbHelper = SNoteDatabaseHelper.getInstance(getContext());
        boolean success = dbHelper != null;
        syncSettings = ProviderPreferences.getInstance(getContext());
        
        syncEnabled = true;
        Logger.debug(TAG, "onCreate enableSnoteSync = " + syncEnabled);
        if (syncSettings.getSyncType() != SyncType.SYNC_TYPE_SCLOUD) {
            AccountManager am = AccountManager.get(getContext());
            if (am != null) {
                Account accounts[] = am.getAccountsByType("com.osp.app.signin");
                if (accounts.length > 0) {
                    ContentResolver.setIsSyncable(accounts[0], "com.samsung.android.snoteprovider", 0);
                    ContentResolver.setIsSyncable(accounts[0], "com.samsung.android.snoteprovider4", 0);
                }
            }
        }
        EventLogger.endTrace();

        return success;
    }

    /**
     * Answers the three settings URIs with a one-row MatrixCursor and routes the search URIs to
     * SearchSuggestCursor. Every other table URI goes to queryTable with the merged selection.
     * URIs with no table return null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Logger.debug(TAG, "===query=== ");
        
        EventLogger.logCall(this.getClass(), new QueryEvent(uri, projection, selection, selectionArgs, sortOrder));

        int uriConst = uriMatcher.match(uri);
        Cursor cursor = null;

        switch (uriConst) {
        case MATCH_SYNC_SETTING:
            String result[] = new String[1];
            Object value[] = new Object[1];
            // Three kinds of caller get different columns. The sync adapter, and a caller flagged
            // by the second adapter parameter, each get is_sync_available as "true" or "false" for
            // their own SyncType. Any other caller gets sync_setting holding the stored SyncType
            // ordinal, which defaults to defaultSyncType's ordinal.
            boolean iSSyncAdapterCall = isSyncAdapterCall(uri);
            boolean calledByEvernote = uri.getBooleanQueryParameter("caller_is_evernote_syncadapter", false);
            if (iSSyncAdapterCall) {
                result[0] = "is_sync_available";
                if (syncSettings.getSyncType() == SyncType.SYNC_TYPE_SCLOUD) {
                    value[0] = "true";
                } else {
                    value[0] = "false";
                }
            } else if (calledByEvernote){
                result[0] = "is_sync_available";
                if (syncSettings.getSyncType() == SyncType.SYNC_TYPE_EVERNOTE) {
                    value[0] = "true";
                } else {
                    value[0] = "false";
                }
            } else {
                result[0] = "sync_setting";
                value[0] = syncSettings.preferences.getInt("SyncType", syncSettings.defaultSyncType.ordinal());
            }

            cursor = new MatrixCursor(result);
            ((MatrixCursor) cursor).addRow(value);
            return cursor;
        case MATCH_LOG_SETTING:
            String st[] = new String[1];
            Object logValue[] = new Object[1];

            st[0] = "value";
            // The flag comes back as the string "true" or "false", not as a number.
            logValue[0] = DebugSettings.isLogEnabled() ? "true" : "false";

            cursor = new MatrixCursor(st);
            ((MatrixCursor) cursor).addRow(logValue);
            return cursor;
        case MATCH_WIFI_SETTING:
            String s[] = new String[1];
            Object wifiSettingValue[] = new Object[1];
            
            // Only the sync adapter sees the stored wifi-only flag, read from its own preferences
            // file; every other caller is told "false".
            if (isSyncAdapterCall(uri)) {
                s[0] = "wifi_only_setting";
                SharedPreferences prefs = getContext().getSharedPreferences("scloudSyncWifiOnly", Context.MODE_WORLD_READABLE);
                boolean isUploadNeed = prefs.getBoolean("isOn", false);
                if (isUploadNeed) {
                    wifiSettingValue[0] = "true";
                } else {
                    wifiSettingValue[0] = "false";
                }
            } else {
                s[0] = "wifi_only_setting";
                wifiSettingValue[0] = "false";
            }
            

            cursor = new MatrixCursor(s);
            ((MatrixCursor) cursor).addRow(wifiSettingValue);
            return cursor;
        }

        String tableName;
        tableName = getTableName(uriConst);

        if (tableName == null) {
            Logger.debug(TAG, "query => uri : " + uri);
            return null;
        }

        // Same merge as in delete: the caller's clause is put in parentheses and the URI clause is
        // ANDed on.
        String tempSelection = getSelectionFor(uriConst, uri);
        if (tempSelection != null) {
            if (selection != null) {
                selection = "(" + selection + ") AND " + tempSelection;
            } else {
                selection = tempSelection;
            }
        }
        
        // These three codes skip the table query. memoControl still receives the merged selection,
        // which for this code is just the caller's selection, because getSelectionFor adds nothing
        // for it.
        if (uriConst == MATCH_SEARCH_SUGGEST || uriConst == MATCH_SEARCH_SUGGEST_TAG || uriConst == MATCH_MEMO_CONTROL) {
            switch (uriConst) {
            case MATCH_SEARCH_SUGGEST:
                SearchSuggestCursor sg = new SearchSuggestCursor(getContext());
                // The search text comes from the first selection argument, not from the URI path;
                // a null first argument returns null.
                String query = selectionArgs[0];
                if (query == null) return null;
                sg.queryWords = new String[1];
                sg.queryWords[0] = query;
                sg.addFileSuggestions();
                return sg.resultCursor;
            case MATCH_SEARCH_SUGGEST_TAG:
                Logger.debug("tagquery", uri.toString());
                String startId = uri.getQueryParameter("startid");
                String endId = uri.getQueryParameter("endid");
                // A start id with no end id queries that single id; for example startid=4 passes 4
                // as both start and end.
                if (startId != null && endId == null) {
                    endId = startId;
                }
                SearchSuggestCursor tagCursor = new SearchSuggestCursor(getContext());
                return tagCursor.queryTagSuggestions(startId, endId);
            case MATCH_MEMO_CONTROL:
                Logger.debug("jdoe", "URI_MEMO_CONTROL_URI(" + uri.toString() + ")");
                SearchSuggestCursor Cursor = new SearchSuggestCursor(getContext());
                return Cursor.queryPageInfo(selection, selectionArgs);
            }
        }
        
        // The regex search parses the first selection argument into user-defined terms. It reads
        // further filters from query parameters: repeated userdef and location values, a
        // searchfilter of "handwriting", and stime and etime as longs that default to -1.
        if (uriConst == MATCH_SEARCH_SUGGEST_REGEX) {
            RegexQueryParser items = new RegexQueryParser();
            
            String conditions = null;
            String[] userDefinedQuery = null;
            if(selectionArgs!=null){
                conditions = selectionArgs[0];
                userDefinedQuery = items.parse(conditions);
            }
            
            String weatherValue = uri.getQueryParameter("weather");
            String peopleValue = uri.getQueryParameter("people");
            String userDefinedStringOnly = uri.getQueryParameter("userdef");
            
            // A people or weather filter alone is not enough; without a parsed condition or a
            // userdef parameter the query returns null.
            if(((peopleValue != null) || (weatherValue != null)) && (conditions == null) && (userDefinedStringOnly == null)){
                return null;
            }

            List<String> userDefinedStrings_regex3 = uri.getQueryParameters("userdef");
            List<String> locations_regex3 = uri.getQueryParameters("location");
            String str = uri.getQueryParameter("searchfilter");
            boolean isSearchInHandwritingOnly = false;
            if(str != null && str.equals("handwriting")){
                isSearchInHandwritingOnly = true;
            }
            
            // An stime or etime that is present but not numeric makes parseLong throw out of
            // query.
            long startTime = (uri.getQueryParameter("stime") != null ? Long.parseLong(uri.getQueryParameter("stime")) : -1);
            long endTime = (uri.getQueryParameter("etime") != null ? Long.parseLong(uri.getQueryParameter("etime")) : -1);
            
            
            SearchSuggestCursor sg = new SearchSuggestCursor(getContext());
            return sg.searchFiles((userDefinedQuery == null ? null : userDefinedQuery),
                    startTime, endTime, 
                    (userDefinedStrings_regex3 == null ? null : userDefinedStrings_regex3), 
                    (locations_regex3 == null ? null : locations_regex3), 
                    isSearchInHandwritingOnly);
        } 
            
        
        // Plain table queries; queryTable creates some missing tables and queries again.
        cursor = queryTable(uriConst, tableName, projection, selection, selectionArgs, sortOrder);

        return cursor;
    }
            
    /**
     * Stores the SyncType whose ordinal arrives in sync_setting. Returns 1 after the commit and 0
     * if any step throws.
     */
    private int updateSyncSetting(ContentValues values) {
        int rc = 0;
        try {
            Integer type = values.getAsInteger("sync_setting");
            SyncType syncType = SyncType.fromOrdinal(type);
            SharedPreferences.Editor editor = syncSettings.preferences.edit();
            editor.putInt("SyncType", syncType.ordinal());
            editor.commit();
            rc = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rc;
    }

    /**
     * Reads a boolean from value and passes it to DebugSettings. A missing value makes the
     * unboxing throw; the throw is caught and the method returns 0.
     */
    private static int updateLogSetting(ContentValues values) {
        boolean enabled = false;
        int rc = 0;

        try {
            enabled = values.getAsBoolean("value");

            DebugSettings.setLogEnabled(enabled);
            rc = 1;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return rc;
    }
    
    /**
     * Runs the update for update() inside one transaction, then applies follow-up changes to Files
     * rows. Sync callers that restore rows (deleted = 0) resolve duplicate live folders at the
     * same path. Local callers that mark rows deleted flag the matching FilesDetail rows as well.
     * The incoming count is overwritten by the update's result; that result is returned and also
     * decides whether notifications are sent.
     */
    private int updateRows(final SQLiteDatabase database,
            int count, String tableName, ContentValues values,
            String tempSelection, String[] selectionArgs, int uriConst,
            boolean isSyncAdapter, boolean caller_is_syncclient, boolean checkSamsungAccount, Uri uri) {
        database.beginTransaction();
        try {
            count = database.update(tableName, values, tempSelection, selectionArgs);
            
            switch (uriConst) {
            case MATCH_FILE_MGR:
            case MATCH_FILE_MGR_ID:
                // Only sync-side restores whose URI parameters carry the sign-in account type
                // reach the folder conflict pass.
                if ((isSyncAdapter || caller_is_syncclient) && checkSamsungAccount
                        && values.containsKey("deleted") 
                        && (values.getAsInteger("deleted") == 0 
                        && ("com.osp.app.signin".equals(uri.getQueryParameter("account_type"))))) {
                    Context context = getContext();
                    Logger.info(TAG, "checkConflictFolder");

                    SQLiteDatabase db = null;
                    Uri pathUri = uri;
                    // Matching the request URI again yields the same shared connection that
                    // already holds the open transaction.
                    int cursormatchUriConst = uriMatcher.match(pathUri);
                    db = getDatabase(cursormatchUriConst);

                    String tempTableName = getTableName(cursormatchUriConst);

                    Cursor oCursor = null;
                    try {
                        if (db != null)
                            oCursor = db.query(tempTableName, null, SelectionBuilder.buildSelection(
                                    4, tempSelection), null, null,
                                    null, null);
                        // Values written to whichever row loses a conflict: dirty, deleted and a
                        // fresh sync2.
                        ContentValues newValuse = new ContentValues();
                        
                        newValuse.put("dirty", 1);
                        newValuse.put("deleted", 1);
                        newValuse.put("sync2", DateUtil.getTimeDifference(context));
                        Cursor tempCursor = null;
                        if (oCursor != null && oCursor.moveToFirst()) {
                            do {

                                String path = DbFileUtil.getString(oCursor, "path");
                                long modifiedTime = DbFileUtil.getLong(oCursor, "ModifiedTime");
                                int id = DbFileUtil.getInt(oCursor, "_id");

                                try {
                                    // Looks for another live folder row with the same path but a
                                    // different _id; only the first such row is compared.
                                    tempCursor = db.query(tempTableName,
                                            null, "path = \"" + path + "\" AND _id <> "
                                            + id + " AND IsFolder = 1 AND deleted = 0", 
                                            null,
                                            null, null, null);

                                    if (tempCursor != null && tempCursor.moveToFirst()) {
                                        String accountType1 = DbFileUtil.getString(tempCursor,
                                                "account_type");
                                        long modifiedTime1 = DbFileUtil.getLong(tempCursor,
                                                "ModifiedTime");
                                        int id1 = DbFileUtil.getInt(tempCursor, "_id");
                                        // When both rows have the sign-in type, the row with the
                                        // larger ModifiedTime is flagged. On equal times the other
                                        // row is flagged only if its sync2 is larger; otherwise
                                        // this row is. For example ModifiedTime 100 here and 200
                                        // there flags the other row, while 200 here and 100 there
                                        // flags this one.
                                        if ("com.osp.app.signin".equals(accountType1)) {
                                            Logger.info(TAG,
                                                    "checkConflictFolder OSP Type update");
                                            if (modifiedTime1 > modifiedTime) {
                                                db.update(tempTableName,
                                                        newValuse, "_id = " + id1, null);

                                            } else if (modifiedTime1 == modifiedTime) {

                                                long sync2 = DbFileUtil.getLong(oCursor, "sync2");
                                                long sync2_sub = DbFileUtil.getLong(tempCursor, "sync2");

                                                if (sync2_sub > sync2) {
                                                    db.update(tempTableName,
                                                            newValuse, "_id = " + id1, null);
                                                } else {
                                                    db.update(tempTableName, newValuse,
                                                            "_id = " + id, null);
                                                }
                                            } else {
                                                db.update(tempTableName, newValuse,
                                                        "_id = " + id, null);

                                            }
                                        } else {
                                            // A duplicate folder of any other account type is
                                            // deleted outright instead of being flagged.
                                            Logger.info(TAG,
                                                    "checkConflictFolder Local Type");
                                            db.delete(tempTableName, "_id = " + id1, null);
                                        }
                                    }
                                } catch (Exception ep) {
                                    ep.printStackTrace();
                                } finally {
                                    if (tempCursor != null)
                                        tempCursor.close();
                                }
                            } while (oCursor.moveToNext());
                        }
                    } catch (Exception ep) {
                        ep.printStackTrace();
                    } finally {
                        if (oCursor != null)
                            oCursor.close();
                    }
                }
                
            
                // When a local caller sets deleted = 1 on Files rows, their FilesDetail rows,
                // found by spd_id, are marked dirty and deleted too.
                if ((!isSyncAdapter && !caller_is_syncclient) && checkSamsungAccount 
                        && values.containsKey("deleted") 
                        && (values.getAsInteger("deleted") == 1)) {
                    
                    Logger.debug(TAG, "deleteDetailTable");
                    
                    // The rows are read again with the same selection after the update; each row's
                    // _id selects its detail rows.
                    Cursor oCursor = database.query("Files", null, tempSelection, selectionArgs, null, null, null);

                    ContentValues newValuse = new ContentValues();
                    newValuse.put("dirty", 1);
                    newValuse.put("deleted", 1);
                    
                    if (oCursor != null && oCursor.moveToFirst()) {
                        Logger.debug(TAG, "deleteDetailTable oCursor count = " + oCursor.getCount());
                        do {
                            database.update("FilesDetail", newValuse,
                                    "spd_id = \"" + DbFileUtil.getInt(oCursor, "_id") + "\"", null);
                        } while (oCursor.moveToNext());
                    }
                    if (oCursor != null) {
                        oCursor.close();
                    }
                }
            }

            // An exception in any step skips this call, so the update and all its follow-up
            // changes roll back together.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        
        EventLogger.endTrace(count);

        // Same notification rule as in delete and insert.
        if (count > 0) {
            if ((isSyncAdapter || caller_is_syncclient) && checkSamsungAccount) {
                getContext().getContentResolver().notifyChange(uri, null, false);
                if (uriConst == MATCH_FILE_MGR || uriConst == MATCH_FILE_MGR_ID) {
                    getContext().getContentResolver().notifyChange(
                            Uri.parse("content://com.samsung.android.snoteprovider4/fileMgr"), null, false);
                }
            } else {
                getContext().getContentResolver().notifyChange(uri, null, true);
                if (uriConst == MATCH_FILE_MGR || uriConst == MATCH_FILE_MGR_ID) {
                    getContext().getContentResolver().notifyChange(
                            Uri.parse("content://com.samsung.android.snoteprovider4/fileMgr"), null, true);
                }
            }
        }
        return count;
    }

    /**
     * Handles the two settings URIs without a table. For table URIs it merges the selections,
     * applies the skip rules for Files rows and hands off to updateRows. Returns the number of
     * rows changed, or 0 for unknown URIs and skipped updates.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Logger.debug(TAG, "==update===");

        EventLogger.logCall(this.getClass(), new UpdateEvent(uri, values, selection, selectionArgs));
        
        boolean success = false;
        int count = 0;
        int uriConst = uriMatcher.match(uri);

        // Settings updates notify without the syncToNetwork argument and also signal the second
        // authority's fileMgr URI.
        if (uriConst == MATCH_SYNC_SETTING) {
            count = updateSyncSetting(values);
            success = (count > 0);
            if (success) {
                getContext().getContentResolver().notifyChange(uri, null);
                getContext().getContentResolver().notifyChange(Uri.parse("content://com.samsung.android.snoteprovider4/fileMgr"), null);
            }
            return count;
        } else if (uriConst == MATCH_LOG_SETTING) {
            count = updateLogSetting(values);
            success = (count > 0);
            if (success) {
                getContext().getContentResolver().notifyChange(uri, null);
                getContext().getContentResolver().notifyChange(Uri.parse("content://com.samsung.android.snoteprovider4/fileMgr"), null);
            }
            return count;
        }

        String tableName = getTableName(uriConst);
        if (tableName == null) {
            Logger.debug(TAG, "update => uri : " + uri);
            return 0;
        }
        
        String tempSelection = getSelectionFor(uriConst, uri);
        if (tempSelection != null) {
            if (selection != null) {
                selection = "(" + selection + ") AND " + tempSelection;
            } else {
                selection = tempSelection;
            }
        }

        boolean isSyncAdapter = isSyncAdapterCall(uri);
        
        boolean caller_is_syncclient = isSyncClientCall(uri);
        
        boolean checkSamsungAccount = isSamsungAccountSync(getContext());
        
        switch (uriConst) {
        case MATCH_FILE_MGR:
        case MATCH_FILE_MGR_ID:
            // The sync adapter's write is dropped when checkSync2 finds the stored sync2 newer
            // than the incoming one, for example 200 stored against 150 incoming; equal values go
            // through.
            if (checkSamsungAccount && isSyncAdapter) {
                if (values.containsKey("sync2") && 
                        "com.osp.app.signin".equals(uri.getQueryParameter("account_type"))) {
                    if(checkSync2(getContext(), values, selection)) {
                        Logger.info(TAG, "update skip update DB");
                        return 0;
                    }
                }
            }
            
            // A local write that sets TemplateType to 0 is dropped entirely, even when it changes
            // other columns too.
            if ((!isSyncAdapter) && checkSamsungAccount) {
                
                Long templateValue = values.getAsLong("TemplateType");
                if (templateValue != null
                        && values.containsKey("TemplateType")
                        && values.getAsLong("TemplateType") == 0) {
                    Logger.info(TAG, "FIELD_TEMPLATE_TYPE is 0.update skip update DB");
                    return 0;
                }
            }
            break;
        }

        final SQLiteDatabase db = getDatabase(uriConst);

        if (db == null) {
            return -1;
        }
 
        count = updateRows(db, count, tableName, values,
                selection, selectionArgs, uriConst, isSyncAdapter, caller_is_syncclient, checkSamsungAccount, uri);

        return count;
    }

    /**
     * Registers the note package described by the json query parameter under the row keyed by the
     * given private key, inserting that row if none exists. For a new row, or an existing row
     * whose stored sync2 is older than the timestamp parameter, it zips the package, rebuilds its
     * FilesDetail rows and removes the temporary extraction directory. It then broadcasts a
     * sync-complete intent. Returns true, which makes openFile skip endTrace, when the json, the
     * path or a required field is missing.
     */
    private synchronized boolean createSpd(Uri uri, String regPrivateKey) {
        String creatingJson = uri.getQueryParameter("json");
        if (creatingJson == null) {
            Logger.warn(TAG, "URI_CREATE_SPD - json is null!!");
            return true;
        }

        String timestamp = uri.getQueryParameter("timestamp");

        // jsonToValues expects the fields under a FILES object. sync1 then holds the private key
        // and sync2 the received timestamp.
        ContentValues values = jsonToValues(creatingJson);
        values.put("sync1", regPrivateKey);
        values.put("sync2", timestamp);

        Uri pathUri = null;
        SQLiteDatabase db = null;

        String spdPath = addRootPath(values.getAsString("syncpath"));
        if (spdPath == null || spdPath.isEmpty()) {
            Logger.debug(TAG, "openFile => URI_CREATE_SPD : " + uri);
            return true;
        }
        // FolderPath keeps everything up to and including the last '/'; for example
        // ".../Notes/a.spd" gives ".../Notes/".
        values.put("FolderPath", spdPath.substring(0, spdPath.lastIndexOf('/') + 1));

        boolean safe = true;
        // syncpath and FolderPath are known to be set at this point, so only a missing syncname or
        // account_name returns here.
        if ((values.getAsString("syncpath") == null
                || values.getAsString("syncname") == null
                || values.getAsString("account_name") == null 
                || values.getAsString("FolderPath") == null)) {
            safe = false;
        }
        if (!safe) {
            Logger.debug(TAG, "openFile return => URI_CREATE_SPD : " + uri);
            return true;
        }

        Context context = getContext();
        Logger.info(TAG, "createSpd");

        pathUri = Uri.parse("content://com.samsung.android.snoteprovider/fileMgr");
        int cursormatchUriConst = uriMatcher.match(pathUri);
        String tableName = getTableName(cursormatchUriConst);
        db = getDatabase(cursormatchUriConst);

        if (db != null) {
            db.beginTransaction();
            try {
                String selectStr = values.getAsString("sync1");
                String receivedTimestampStr = values.getAsString("sync2");
                // lastSpdPath starts as the incoming rooted path. Below it is replaced by a
                // conflict-free path for new files, or by the stored path for existing rows.
                lastSpdPath = spdPath;

                boolean isInsert = false;
                HashMap<String, Object> spdFile = new HashMap<String, Object>();
                int spdFileKey = -1;
                long timestamp1Long = -1;
                // The timestamp parameter must parse as a long. If it is absent or not numeric,
                // the exception leaves the method and the transaction ends without being marked
                // successful.
                long timestamp2Long = Long.parseLong(receivedTimestampStr);

                // Looks up the row with the selection built from the private key. When a row is
                // found, findExistingSpd fills spdFile with _id, the rooted syncpath, syncname and
                // sync2.
                if (!findExistingSpd(db, tableName, SelectionBuilder.buildSelection(
                        7, selectStr), spdFile)) {
                    isInsert = true;
                    // A new folder takes path and name straight from syncpath and syncname. A new
                    // file gets a conflict-free path from checkConflictFolder, and its name is the
                    // last segment of that path.
                    if (values.getAsInteger("IsFolder") == 1) {
                        values.put("path", addRootPath(values.getAsString("syncpath")));
                        values.put("name", values.getAsString("syncname"));
                    } else {
                        checkConflictFolder(db, spdPath, selectStr);
                        values.put("path", lastSpdPath);
                        values.put("name", getTransferredName());
                    }
                    values.put("ChangeOrder", 1);
                    // For an inserted row the stored and received timestamps are the same value,
                    // so the rebuild below runs only because isInsert is true.
                    timestamp1Long = Long.parseLong(values.getAsString("sync2"));
                    spdFileKey = (int) db.insert(tableName, null, values);
                }

                if (!isInsert) {
                    // An existing row keeps its stored path and name; the incoming syncpath and
                    // syncname do not replace these two columns.
                    lastSpdPath = (String) spdFile.get("path");
                    values.put("path", (String) spdFile.get("path"));
                    values.put("name", (String) spdFile.get("name"));
                    
                    try {
                        // If the stored values cannot be cast, spdFileKey may stay -1, and that
                        // skips both the rebuild and the broadcast.
                        spdFileKey = (Integer) spdFile.get("_id");
                        timestamp1Long = (Long) spdFile.get("sync2");
                    } catch (Exception ep) {
                        ep.printStackTrace();
                    }
                }

                Logger.debug(TAG, "createSpd --> spdFileKey = " + spdFileKey
                        + ", isInsert = " + isInsert
                        + " , receivedTimestamp = " + timestamp2Long
                        + " , dbSync2 = " + timestamp1Long);

                Logger.debug(TAG, "createSpd --> path = " + values.getAsString("path")
                        + ", name = " + values.getAsString("name")
                        + " , syncpath = "
                        + addRootPath(values.getAsString("syncpath"))
                        + " , syncname = " + values.getAsString("syncname"));

                if (spdFileKey != -1) {

                    // An existing package is rebuilt only for a strictly newer timestamp: 100
                    // stored with 150 received rebuilds, while 150 with 150 only broadcasts.
                    if ((timestamp1Long < timestamp2Long) || isInsert) {
                        boolean isUpdate = !isInsert;

                        DetailSpdFileOperator oper = DetailSpdFileOperator.getInstance();

                        // DetailSpdFileOperator is a shared instance. Its spdId, spdSourcePath and
                        // spdFilePath are set before setExtractDirPath is called, and spdFilePath
                        // falls back to the source path when no chosen path exists.
                        oper.spdId = spdFileKey;
                        oper.spdSourcePath = spdPath;
                        oper.spdFilePath = lastSpdPath;

                        if (oper.spdFilePath == null) {
                            oper.spdFilePath = oper.spdSourcePath;
                        }

                        // STATUS_NOT_SPD creates a directory at spdPath. STATUS_SUCCESS zips the
                        // package, appends the end tag, collects the extracted file paths and
                        // replaces this package's FilesDetail rows.
                        int result = oper.setExtractDirPath(context);

                        if (result == DetailSpdFileOperator.STATUS_NOT_SPD) {
                            File spdfile = new File(spdPath);
                            if (!spdfile.exists())
                            {
                                if (!spdfile.mkdirs()) {
                                    Logger.debug(DetailSpdFileOperator.TAG, "delete failed : " + spdfile.getAbsolutePath());
                                }
                            }
                        } else if (result == DetailSpdFileOperator.STATUS_SUCCESS) {
                            result = oper.zipSpdFile();
                            if (result == DetailSpdFileOperator.STATUS_SUCCESS) {
                                oper.attachEndTag();
                                oper.filePaths = new ArrayList<String>();
                                oper.collectFilePaths(oper.extractDirPath);
                                // The old detail rows are deleted before insertDetailTable runs,
                                // in the same transaction, so the package's rows are replaced
                                // rather than duplicated.
                                db.delete("FilesDetail", "spd_id = " + spdFileKey, null);
                                result = oper.insertDetailTable(context, db, true);
                                if (result == DetailSpdFileOperator.STATUS_SUCCESS) {
                                    Logger.debug(DetailSpdFileOperator.TAG, "deleteTempSpdFiles");
                                    if (oper.extractDirPath != null) {
                                        String filesDirPath = context.getFilesDir().toString() + "/";
                                        // relativePath is the extraction directory below the files
                                        // directory. With files directory "/f/" and extraction
                                        // directory "/f/tmp/x/y" it is "tmp/x/y", so "/f/tmp" is
                                        // removed; a relative path with no '/' removes the
                                        // extraction directory itself.
                                        String relativePath = oper.extractDirPath.replaceAll(filesDirPath, "");
                                        int slashIndex = relativePath.indexOf('/');
                                        if (slashIndex == -1) {
                                            DbFileUtil.deleteRecursively(oper.extractDirPath);
                                        } else {
                                            // remove the whole top-level temp directory under the files dir
                                            String delRootDir = filesDirPath + relativePath.substring(0, slashIndex);
                                            Logger.debug(DetailSpdFileOperator.TAG, "deleteTempSpdFiles delRootDir =" + delRootDir);
                                            DbFileUtil.deleteRecursively(delRootDir);
                                        }
                                    }
                                }
                            }
                        }

                        // An existing row is refreshed with the incoming values, carrying its
                        // stored path and name; new rows were already inserted above.
                        if (isUpdate) {
                            db.update(tableName, values, SelectionBuilder.buildSelection(
                                    7, selectStr), null);
                        }
                    }
                    // The broadcast goes out for every known row, whether or not a rebuild
                    // happened.
                    broadcastSync(lastSpdPath, false);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        // Cleared after the transaction so that no later call sees this package's path.
        lastSpdPath = null;
        return false;
    }

    /**
     * Unpacks the package named by the filename parameter, which is relative to the external root,
     * and inserts or updates its FilesDetail rows. The Files row is found by the private-key
     * selection or, failing that, by the full path. If neither finds a row, the method returns
     * false without committing. Returns true only when filename is missing.
     */
    private synchronized boolean extractSpd(Uri uri, String regPrivateKey) {
        String filePath = uri.getQueryParameter("filename");
        if (filePath == null || filePath.isEmpty()) {
            Logger.debug(TAG, "openFile => URI_EXTRACT_SPD : " + uri);
            return true;
        }

        Logger.debug(TAG, "openFile => URI_EXTRACT_SPD filename : " + filePath);

        String fileFullPath = addRootPath(filePath);
        Logger.debug(TAG, "openFile => URI_EXTRACT_SPD fileFullPath : " + fileFullPath);
        File file = new File(fileFullPath);

        if (!file.exists()) {
            try {
                throw new FileNotFoundException();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        Context context = getContext();
        Logger.info(TAG, "extractSpd");

        Uri pathUri = Uri.parse("content://com.samsung.android.snoteprovider/fileMgr");
        int cursormatchUriConst = uriMatcher.match(pathUri);
        String tableName = getTableName(cursormatchUriConst);

        final SQLiteDatabase db = getDatabase(cursormatchUriConst);

        if (db != null) {
            db.beginTransaction();

            try {
                Cursor oCursor = null;
                oCursor = db.query(tableName, null, SelectionBuilder.buildSelection(
                        7, regPrivateKey), null,
                        null, null, null);

                String selectStr = null;
                int spdId = -1;
                // Set for the duration of the call and cleared on both exits.
                lastSpdPath = fileFullPath;

                try {
                    if (oCursor != null) {
                        oCursor.moveToFirst();
                        if (oCursor.getCount() > 0) {
                            selectStr = DbFileUtil.getString(oCursor, "path");
                            spdId = DbFileUtil.getInt(oCursor, "_id");
                        } else {
                            Cursor pathCursor = db.query(tableName, null,
                                    SelectionBuilder.buildSelection(1, fileFullPath),
                                    null, null, null, null);
                            if (pathCursor != null && pathCursor.moveToFirst()) {
                                selectStr = DbFileUtil.getString(pathCursor, "path");
                                spdId = DbFileUtil.getInt(pathCursor, "_id");
                                pathCursor.close();
                            } else {
                                closeCursor(pathCursor);
                                // leave without committing the transaction
                                lastSpdPath = null;
                                return false;
                            }
                        }

                        oCursor.close();

                        boolean isUpdate = false;
                        DetailSpdFileOperator oper = DetailSpdFileOperator.getInstance();

                        oper.spdId = spdId;
                        oper.spdSourcePath = fileFullPath;
                        oper.spdFilePath = selectStr;

                        if (oper.spdFilePath == null) {
                            oper.spdFilePath = oper.spdSourcePath;
                        }

                        // If the extraction directory cannot be set up, extractDirPath is cleared;
                        // the unzip below still runs.
                        if (oper.setExtractDirPath(context) != DetailSpdFileOperator.STATUS_SUCCESS) {
                            oper.extractDirPath = null;
                        }

                        // Whether detail rows already exist for this spd_id decides between
                        // updateDetailTable and insertDetailTable.
                        if (spdId != -1) {
                            oCursor = db.query("FilesDetail", null,
                                    "spd_id = \"" + spdId + "\"", null, null, null, null);
                            if (oCursor.getCount() > 0) {
                                isUpdate = true;
                            }
                            oCursor.close();
                        }

                        oper.unzipSpdFile();

                        if (isUpdate) {
                            Logger.info(DetailSpdFileOperator.TAG, "updateOperation2");
                            oper.updateDetailTable(context, db);
                        } else {
                            Logger.info(DetailSpdFileOperator.TAG, "insertOperation2");
                            oper.insertDetailTable(context, db, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (oCursor != null && !oCursor.isClosed()) {
                        oCursor.close();
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        lastSpdPath = null;
        return false;
    }

    /**
     * Opens a read-write descriptor, creating the file if needed, for the filename parameter under
     * files/sCloudSync, after making its parent directories. A filename whose canonical path falls
     * outside that directory, such as "a/../../x", returns the descriptor passed in, which
     * openFile passes as null.
     */
    private ParcelFileDescriptor openSpdDetail(String filePath, ParcelFileDescriptor pdf) {

        // Everything before the last '/'; for example "n/a/p.xml" gives "n/a", and a name without
        // '/' gives an empty prefix, so only sCloudSync itself is created.
        String dirTempPath = filePath.substring(0, Math.max(0, filePath.lastIndexOf("/")));

        String fileFullPath = getContext().getFilesDir().toString() + "/" + "sCloudSync/"
                + filePath;
        if (!isInsideDir(new File(getContext().getFilesDir(), "sCloudSync"), new File(fileFullPath))) {
            Logger.debug(TAG, "openFile => URI_FILE_DETAIL invalid filename : " + filePath);
            return pdf;
        }

        String tempDirectory = getContext().getFilesDir().toString() + "/" + "sCloudSync/"
                + dirTempPath;
        if (tempDirectory != null && !tempDirectory.isEmpty()) {
            File tempDir = new File(tempDirectory);
            if (!tempDir.exists())
            {
                if (!tempDir.mkdirs()){
                    Logger.debug(TAG, "mkdirs failed : " + tempDir.getAbsolutePath());
                }

            }
        }
        Logger.debug(TAG, "openFile => URI_FILE_DETAIL : " + fileFullPath);
        try {
            // A failed open is only printed, leaving the descriptor as it was passed in.
            pdf = ParcelFileDescriptor.open(new File(fileFullPath), ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return pdf;
    }

    /**
     * Removes the whole sCloudSync directory and every FilesDetail row that is dirty but not
     * deleted. getDatabase(4) uses MATCH_FILE_DETAIL's value. Returns true only when no connection
     * is available.
     */
    private boolean deleteAllSpdContent() {
        Logger.debug(TAG, "openFile => URI_DELETEALL_SPD_CONTENT");

        String tempDirectory = getContext().getFilesDir().toString() + "/" + "sCloudSync/";
        Logger.debug(TAG, "openFile => URI_DELETEALL_SPD_CONTENT filePath : " + tempDirectory);

        DbFileUtil.deleteRecursively(tempDirectory);

        final SQLiteDatabase db = getDatabase(4);

        if (db == null) {
            return true;
        }

        db.beginTransaction();

        try {
            db.delete("FilesDetail", "dirty = 1 AND deleted = 0", null);

            db.setTransactionSuccessful();
        } catch (Exception ep) {
            ep.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return false;
    }

    /**
     * Produces a descriptor for a cover or page thumbnail described by the ';'-separated fields
     * that openFile split off. splitStr[1] is a note path. splitStr[2] is the cover type when
     * there are four fields; otherwise it is a page id or "FromCallLog". Depending on coverType
     * this serves a locked cover image, a composited custom cover, a cached default cover, or an
     * existing thumbnail file found through the thumbnail table.
     */
    private ParcelFileDescriptor openThumbnail(String[] splitStr, int coverType, boolean isLocked) {
        // With coverType 4 and the lock flag set, the locked cover bitmap is written as a PNG
        // under the cache directory on every call, and that file is opened.
        if( coverType == 4) {
            if( isLocked ) {
                File lockedCoverImgFile = null;
                String lockedCoverImgPath = null;
                try {
                    lockedCoverImgPath = new File(getContext().getCacheDir(), "locked_transparent_cover").getAbsolutePath();
                    Bitmap lockedCoverBitmap = null;

                    lockedCoverBitmap = CoverCacheHolder.instance.getLockedCoverBitmap(getContext());
                    lockedCoverImgFile = new File(lockedCoverImgPath);
                    OutputStream outStream = null;
                    try {
                        lockedCoverImgFile.createNewFile();
                        outStream = new FileOutputStream(lockedCoverImgFile);
                        lockedCoverBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (outStream != null) {
                            try {
                                outStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if( lockedCoverImgPath != null ) {
                        return ParcelFileDescriptor.open(new File(lockedCoverImgPath), ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        ParcelFileDescriptor pdf = null;

        File startCoverFile = null;
        String startCoverPath = null;

        try {
            if (splitStr != null) {
                boolean isFromCallLog = false;
                int page = -1; 
                // Four fields mean the caller supplied a cover type; for non-predefined types this
                // path then asks for the cover image, page -1.
                if (splitStr.length == 4) {
                    isFromCallLog = true;
                } 

                // isPreDefinedCover holds for a coverType below 19 other than -1, 1, 2 and 4. For
                // example 3 or 7 qualifies, while 19 does not, and neither does any three-field
                // request, whose coverType stays -1.
                boolean isPreDefinedCover = (coverType < 19 && coverType != -1 && coverType != 2 && coverType != 4 && coverType != 1 ? true : false);
                if( coverType <= 19 && isPreDefinedCover ) {// default cover.
                    startCoverPath = null;
                } else {
                    // A three-field "FromCallLog" request asks for page index 0. Otherwise the
                    // page id is resolved through pageInfo, which yields -2 when no row matches.
                    if ("FromCallLog".equals(splitStr[2])) {
                        startCoverPath = getThumbnailFileName(getContext(), splitStr[1], isFromCallLog ? -1 : 0);
                    } else {
                        if( isFromCallLog ) {
                            page = -1;
                        } else if (!isPreDefinedCover) {
                            page = getPageIndex(getContext(), splitStr[1], splitStr[2]);
                        }
                        startCoverPath = getThumbnailFileName(getContext(), splitStr[1], page);
                    }
                }

                // For coverType 1, the stored cover image is scaled to the custom-cover thumbnail
                // size and drawn shifted down by the configured offset. The frame bitmap is drawn
                // over it in a new ARGB bitmap, which is saved to the cache as user_define_cover.
                if (coverType == 1) {
                    Bitmap coverImage = BitmapFactory.decodeFile(startCoverPath);
                    coverImage = Bitmap.createScaledBitmap(coverImage, getContext().getResources().getDimensionPixelSize(R.dimen.user_define_cover_thumbnail_width), getContext().getResources().getDimensionPixelSize(R.dimen.user_define_cover_thumbnail_height), true);
                    
                    BitmapDrawable oBody = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.thumbnail_custom_cover);
                    if(oBody == null) return null;
                    
                    Bitmap body = oBody.getBitmap();
                    Bitmap totalBitmap = Bitmap.createBitmap(body.getWidth(), body.getHeight(), Bitmap.Config.ARGB_8888);
                    
                    Matrix m = new Matrix(); 
                    float coverAreaDy = getContext().getResources().getDimensionPixelSize(R.dimen.user_define_cover_thumbnail_area_position_dy);
                    m.postTranslate(0, coverAreaDy); 
                    
                    Canvas canvas = new Canvas(totalBitmap); 
                    canvas.drawBitmap(coverImage, m, null); 

                    m = new Matrix();
                    canvas.drawBitmap(body, m, null);
                    File saveImageFile = saveBitmapToCache(totalBitmap, "user_define_cover", false);

                    try {
                        pdf = ParcelFileDescriptor.open(saveImageFile, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        if(!totalBitmap.isRecycled()) {
                            totalBitmap.recycle();
                        }
                    }
                }else if (isPreDefinedCover) {
                    File saveImageFile = null;
                    Context context = getContext();
                    int id = CoverUtils.getCoverResourceId(context, coverType, false);
                    Bitmap defaultCoverBitmap = null;
                    defaultCoverBitmap = CoverCacheHolder.instance.getDefaultCoverBitmap(context, coverType, id);
                    saveImageFile = saveBitmapToCache(defaultCoverBitmap, "default_cover_"+String.valueOf(coverType), true);
                    try {
                        pdf = ParcelFileDescriptor.open(saveImageFile, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        startCoverFile = new File(startCoverPath);
                        pdf = ParcelFileDescriptor.open(startCoverFile, ParcelFileDescriptor.MODE_READ_WRITE|ParcelFileDescriptor.MODE_CREATE);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return pdf;
        } catch (IOException e) {
            e.printStackTrace();
            return pdf;
        }
        return pdf;
    }

    /**
     * Writes the bitmap as a PNG to the named cache file and returns the file. With isCaching, an
     * existing file is returned unchanged; without it, the file is rewritten. PNG is lossless, so
     * the quality argument 0 does not lower quality. Write errors are printed and the file is
     * still returned; only createNewFile and close can throw IOException out.
     */
    private File saveBitmapToCache(Bitmap coverBitmap, String imgFileName, boolean isCaching) throws IOException {
        File imgFile = new File(getContext().getCacheDir(), imgFileName);
        if (isCaching && imgFile.exists()) {
            return imgFile;
        }
        if (!imgFile.createNewFile()) {
            Logger.debug(TAG, "createNewFile failed : " + imgFile.getAbsolutePath());
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        coverBitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imgFile);
            fos.write(byteArray);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        
        return imgFile;
    }

    /**
     * Handles both file opens and file-management commands. Thumbnail and detail URIs return a
     * descriptor, while deleteTMP, openSPD, createSPD, deleteDETAIL and deleteTMPALL run their
     * operation and return null. A helper that returns true makes the method return before
     * EventLogger.endTrace, as does an unmatched URI.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        ParcelFileDescriptor pdf = null;
        
        EventLogger.logCall(this.getClass(), new OpenFileEvent(uri, mode));
        
        Logger.debug(TAG, "===openFile===");
        
        int coverType = -1;
        String[] splitStr = null;
        boolean isLocked = false;
        // thumbnail requests carry extra ';'-separated fields after the content URI
        if( uri.toString().contains("thumbnail")) {
            // For example ".../thumbnail;/n.spd;7;true" splits into four fields, giving coverType
            // 7 and isLocked true, and the URI is rebuilt from the first field before matching.
            // With fewer than four fields, coverType stays -1.
            splitStr = uri.toString().split(";");
            if(splitStr.length == 4) {
                coverType = Integer.valueOf(splitStr[2]);
            }
            uri = Uri.parse(splitStr[0]);
            if( splitStr.length >= 4 && splitStr[3].equals("true")) {
                isLocked = true;
            }
        }
        
        int uriConst = uriMatcher.match(uri);
        
        // privatekey is read from the rebuilt URI and passed to the create and extract operations.
        String regPrivateKey = uri.getQueryParameter("privatekey");
        Logger.debug(TAG, "openFile => uriConst : " + uriConst + "  , privatekey : " + regPrivateKey);
        switch (uriConst) {
        case MATCH_THUMBNAIL:
        case MATCH_THUMBNAIL_ID:
            pdf = openThumbnail(splitStr, coverType, isLocked);
            break;
        case MATCH_FILE_DETAIL:
        case MATCH_FILE_DETAIL_ID:
            String filePath = uri.getQueryParameter("filename");
            if (filePath == null || filePath.isEmpty()) {
                Logger.debug(TAG, "openFile => URI_FILE_DETAIL : " + uri);
                return pdf;
            }
            pdf = openSpdDetail(filePath, pdf);
            break;
        // The command URIs below use openFile only to run an operation: pdf stays null, and the
        // boolean result decides whether endTrace runs.
        case MATCH_DELETE_TMP:
            if (deleteTmp(uri)) {
                return pdf;
            }
            break;
        case MATCH_OPEN_SPD:
            if (extractSpd(uri, regPrivateKey)) {
                return pdf;
            }
            break;
        case MATCH_CREATE_SPD:
            if (createSpd(uri, regPrivateKey)) {
                return pdf;
            }
            break;
        case MATCH_DELETE_DETAIL:
            if (deleteDetail(uri)) {
                return pdf;
            }
            break;
        case MATCH_DELETE_TMP_ALL:
            if (deleteAllSpdContent()) {
                return pdf;
            }
            break;
        default:
            Logger.debug(TAG, "openFile => uriConst : " + uri);            
            return pdf;
        }
        
        EventLogger.endTrace();

        return pdf;
    }
    
    /**
     * Every method is delegated to CloudSyncManager.handleCommand with this provider's context,
     * and the Bundle it returns goes back to the caller.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Logger.debug(TAG, "===call=== method : " + method);
        CloudSyncManager.getInstance();
        return CloudSyncManager.handleCommand(getContext(), method, arg, extras);
    }
    
    /**
     * Copies a fixed set of keys from the JSON's FILES object into ContentValues, each as a fixed
     * type (long, int or string), and drops every other key. dirty and deleted are set to 0 only
     * when parsing finishes. Invalid JSON or a missing FILES object returns empty values, which
     * makes createSpd return early because syncpath is absent. A value of the wrong type stops the
     * copy, keeping the values filled so far.
     */
    private static ContentValues jsonToValues(String json) {
        ContentValues values = new ContentValues();
        try {
            JSONObject files = new JSONObject(json);
            JSONObject info = files.getJSONObject("FILES");
            Iterator<String> it = info.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (key.equals("TemplateType")) {
                    values.put(key, info.getLong(key));
                }
                if (key.equals("HasVoiceRecord")) {
                    values.put(key, info.getInt(key));
                }
                if (key.equals("IsLocked")) { 
                    values.put(key, info.getInt(key));
                }
                if (key.equals("syncpath")) { 
                    values.put(key, info.getString(key));
                }
                if (key.equals("ModifiedTime")) { 
                    values.put(key, info.getLong(key));
                }
                if (key.equals("IsFolder")) { 
                    values.put(key, info.getInt(key));
                }
                if (key.equals("HasTag")) { 
                    values.put(key, info.getInt(key));
                }
                if (key.equals("ChildFolderCount")) { 
                    values.put(key, info.getInt(key));
                }
                if (key.equals("account_name")) { 
                    values.put(key, info.getString(key));
                }
                if (key.equals("FileSize")) { 
                    values.put(key, info.getLong(key));
                }
                if (key.equals("InnerNoteCount")) { 
                    values.put(key, info.getString(key));
                }
                if (key.equals("HasFavorites")) { 
                    values.put(key, info.getInt(key));
                }
                if (key.equals("syncname")) { 
                    values.put(key, info.getString(key));
                }
                if (key.equals("CoverType")) { 
                    values.put(key, info.getInt(key));
                }
                if (key.equals("name")) { 
                    values.put(key, info.getString(key));
                }
                if (key.equals("path")) { 
                    values.put(key, info.getString(key));
                }
                if (key.equals("account_type")) { 
                    values.put(key, info.getString(key));
                }
            }
            values.put("dirty", 0);
            values.put("deleted", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }


    
    /**
     * Reads the first row matched by selection into spdFile: _id as an Integer, syncpath with the
     * root added, syncname, and sync2 parsed as a Long. Returns true when a row exists and false
     * when none does. An exception while reading also returns true, possibly leaving spdFile
     * incomplete, so createSpd then treats the row as existing.
     */
    private boolean findExistingSpd(SQLiteDatabase db, String table, String selection, HashMap<String, Object> spdFile) {
        Cursor oCursor = db.query(table, null, selection, null, null, null, null);
        try {
            if (oCursor != null && oCursor.getCount() > 0) {
                
                oCursor.moveToFirst();
                spdFile.put("_id", DbFileUtil.getInt(oCursor, "_id"));
                spdFile.put("path", addRootPath(DbFileUtil.getString(oCursor, "syncpath")));
                spdFile.put("name", DbFileUtil.getString(oCursor, "syncname"));
                spdFile.put("sync2", Long.parseLong(DbFileUtil.getString(oCursor, "sync2")));
                return true;
            }            
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            return true;
        } finally {
            if (oCursor != null && !oCursor.isClosed()) {
                oCursor.close();
            }
        }
        return false;
    }

    /**
     * Picks a free numbered name beside the first row's rooted syncpath and leaves it in
     * lastSpdPath. For example "/r/note.spd" becomes "/r/note_1.spd", or "_2" and so on while the
     * built selection still finds a row for the candidate. A syncpath with no '.' makes substring
     * throw, and checkConflictFolder's catch receives the exception.
     */
    private void checkConflictSpd(Cursor oCursor, SQLiteDatabase db, String tableName) {
        if (oCursor == null) {
            return;
        }
        
        if (oCursor.moveToFirst()) {
            String path1 = addRootPath(DbFileUtil.getString(oCursor, "syncpath"));
            int tempIndex = 1;
            int tempIndexStart = path1.lastIndexOf(".");
            int tempIndexEnd = path1.length();
            String tempString = path1.substring(0, tempIndexStart);
            String tempExtention = path1.substring(tempIndexStart + 1, tempIndexEnd);
            Cursor tempCursor = null;
            do {
                Logger.info(TAG, "checkConflictSpd exist");
                try {
                    lastSpdPath = tempString + "_" + tempIndex + "." + tempExtention;
                    tempCursor = db.query(tableName, null, SelectionBuilder.buildSelection(
                            3, lastSpdPath), null, null, null, null);
                    if (tempCursor == null || tempCursor.getCount() == 0) {
                        break;
                    }
                    tempIndex++;
                } catch (Exception ep) {
                    ep.printStackTrace();
                } finally {
                    if (tempCursor != null && !tempCursor.isClosed()) {
                        tempCursor.close();
                        tempCursor = null;
                    }
                }
            } while (true);

            if (tempCursor != null && !tempCursor.isClosed()) {
                tempCursor.close();
            }
        }
    }

    /**
     * Chooses the path for an incoming file row and stores it in lastSpdPath, starting from path
     * itself. If the selection built from the root-stripped path and the private key matches rows,
     * checkConflictSpd numbers off that row's syncpath. Otherwise, if a live non-folder row
     * already uses path, the first free "name_N.ext" is chosen by probing N = 1, 2 and so on.
     * Errors are printed and leave lastSpdPath at its last value.
     */
    private void checkConflictFolder(SQLiteDatabase db, String path, String regPrivateKey) {
        Logger.info(TAG, "checkConflictSpd");

        Cursor oCursor = null;
        lastSpdPath = path;
        try {
            Uri pathUri = Uri.parse("content://com.samsung.android.snoteprovider/fileMgr");
            int cursormatchUriConst = uriMatcher.match(pathUri);
            String tableName = getTableName(cursormatchUriConst);
            oCursor = db.query(tableName, null,
                                SelectionBuilder.buildSelection(6, stripRootPath(path), regPrivateKey), 
                                null, null, null, null);
            
            if (oCursor == null) {
                return;
            }
            
            if (oCursor.getCount() != 0) {
                checkConflictSpd(oCursor, db, tableName);
            } else {  
                Cursor tempCursor = null;
                try {
                    tempCursor = db.query(tableName, null, "path = \"" + path
                            + "\" AND IsFolder = 0 AND deleted = 0", null,
                            null, null, null);
                    
                    if(tempCursor != null && tempCursor.moveToFirst()){
                        String path1 = DbFileUtil.getString(tempCursor, "path");
                        // A null stored path returns with lastSpdPath still equal to path; the
                        // finally blocks still close both cursors.
                        if (path1 == null) return;
                        int tempIndex = 1;
                        int tempIndexStart = path1.lastIndexOf(".");
                        int tempIndexEnd = path1.length();
                        String tempString = path1.substring(0, tempIndexStart);
                        String tempExtention = path1.substring(tempIndexStart + 1, tempIndexEnd);
                        Cursor tempCursor1 = null;
                        do {
                            try {
                                lastSpdPath = tempString + "_" + tempIndex + "." + tempExtention;
                                tempCursor1 = db.query(tableName, null,
                                        SelectionBuilder.buildSelection(1, lastSpdPath), null,
                                        null, null, null);
                                if (tempCursor1 == null || tempCursor1.getCount() == 0) {
                                    break;
                                }
                                tempIndex++;
                            } catch (Exception ep) {
                                ep.printStackTrace();
                            } finally {
                                if (tempCursor1 != null && !tempCursor1.isClosed()) {
                                    tempCursor1.close();
                                    tempCursor1 = null;
                                }
                            }
                        } while (true);

                        if (tempCursor1 != null && !tempCursor1.isClosed()) {
                            tempCursor1.close();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (tempCursor != null) {
                        tempCursor.close();
                        tempCursor = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(oCursor);
        }
    }
    
    /**
     * Returns true, telling update to skip the write, when the Files row selected by mSelection
     * has a larger sync2 than the incoming one. The query goes through the ContentResolver back
     * into this provider's query, with the plain fileMgr URI and no selection arguments. No row,
     * no incoming sync2 or any error returns false, so the update goes ahead.
     */
    private static boolean checkSync2(Context mContext, ContentValues values, String mSelection) {
        Logger.info(TAG, "checkSync2");
        boolean isUpdate = false;
        Cursor tempCursor = null;
        try {
            Uri pathUri = null;
            pathUri = Uri.parse("content://com.samsung.android.snoteprovider/fileMgr");
            tempCursor = mContext.getContentResolver().query(pathUri, null, mSelection, null, null);
            if (tempCursor != null &&  tempCursor.moveToFirst()) {                
                long sync2_sub = DbFileUtil.getLong(tempCursor, "sync2");
                if (values.getAsLong("sync2") != null) {
                    long sync2_sub2 = values.getAsLong("sync2");
                    if (sync2_sub > sync2_sub2) {
                        isUpdate = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(tempCursor);
        }
        return isUpdate;
    }

    /**
     * Returns the last path segment of lastSpdPath, for example "note_1.spd" from
     * "/r/n/note_1.spd", or null when lastSpdPath is null or empty. Callers run
     * checkConflictFolder first so that lastSpdPath holds the chosen path.
     */
    private static String getTransferredName() {
        String spdName = null;

        if (!TextUtils.isEmpty(lastSpdPath)) {
            int nameStartIndex = lastSpdPath.lastIndexOf("/");
            spdName = lastSpdPath.substring(nameStartIndex + 1);
            Logger.info(TAG, "transferSpdName noteName = " + spdName);
            return spdName;
        } else {
            return spdName;
        }
    }

    /**
     * Handles the on-disk side of a sync-driven delete for the first Files row matched by
     * selection. Returns true only when that row is a folder that still has child rows, in which
     * case delete keeps the row. Only rows whose path contains StoragePaths.dataDir are touched: a
     * childless folder is removed recursively, and a file is deleted and announced with isDelete
     * true. A null path throws out to delete's catch.
     */
    private boolean deleteFile(SQLiteDatabase db, String selection) {
        Logger.info(TAG, "deleteFile");
        boolean needUpdate = false;
        Cursor oCursor = null;
        Cursor tempCursor = null;
        try {
            Uri pathUri = Uri.parse("content://com.samsung.android.snoteprovider/fileMgr");
            int cursormatchUriConst = uriMatcher.match(pathUri);
            String tableName = getTableName(cursormatchUriConst);
            oCursor = db.query(tableName, null, selection, null, null, null, null);

            if (oCursor != null && oCursor.moveToFirst()) {
                
                String path = DbFileUtil.getString(oCursor, "path");
                int id = DbFileUtil.getInt(oCursor, "_id");
                
                boolean isLocalFile = path.contains(StoragePaths.dataDir);
                
                if (isLocalFile) {
                    // Another row with the same path counts as a conflict if it is live, or if it
                    // is deleted, clean and has a non-empty sync1. Any conflict leaves the disk
                    // untouched while the row itself is still deleted.
                    tempCursor = db.query(tableName, null, "path = \"" + path + "\" AND _id <> " + id 
                            + " AND  ( deleted = 0 OR ( dirty != 1 AND deleted = 1 AND sync1 != \"\" ) )", null, null,
                            null, null);
                    // A missing cursor returns false, so the row is deleted without touching disk;
                    // the finally block still closes both cursors.
                    if (tempCursor == null) {
                        return false;
                    }
                    
                    if (tempCursor.getCount() == 0) {                    
                        Logger.info(TAG, "deleteFile does not conflict");
                        if (DbFileUtil.getInt(oCursor, "IsFolder") == 1) {
                            closeCursor(tempCursor);
                            // The child check passes the folder path with a trailing '/' to
                            // SelectionBuilder; any matching row counts as a child.
                            tempCursor = db.query(tableName, null, SelectionBuilder.buildSelection(
                                    5, path + "/"), null, null, null, null);
                            if (tempCursor == null) {
                                closeCursor(oCursor);
                                return false;
                            }
                            if (tempCursor.getCount() == 0) {                            
                                Logger.info(TAG, "deleteFile folder deleteDIR");
                                Logger.debug(TAG, "deleteFile path = " + path);
                                DbFileUtil.deleteRecursively(path);
                            } else {                            
                                Logger.info(TAG, "deleteFile folder has child");
                                needUpdate = true;
                            }
                        } else {                        
                            Logger.info(TAG, "deleteFile spd file");
                            Logger.debug(TAG, "deleteFile path = " + path);
                            File file = new File(path);
                            if (!file.delete()) {
                                Logger.debug(TAG, "delete failed : " + file.getAbsolutePath());
                            }
                            broadcastSync(path, true);
                        }
                    } else {                    
                        Logger.info(TAG, "deleteFile conflict");
                    }
                }
            }
        } finally {
            closeCursor(tempCursor);
            closeCursor(oCursor);
        }
        return needUpdate;
    }

    /**
     * Broadcasts the sync-complete action with the path and whether it was a delete; createSpd
     * sends false and deleteFile sends true.
     */
    private void broadcastSync(String path, boolean isDelete) {
        Intent intent = new Intent("android.intent.action.SNOTE_SYNC_COMPLETE");
        intent.putExtra("path", path);
        intent.putExtra("isDelete", isDelete);
        getContext().sendBroadcast(intent);
    }
   
    /**
     * Removes each match of StoragePaths.externalRoot. Stored syncpath values are kept in this
     * root-relative form, and addRootPath rebuilds the absolute path; both methods pass null
     * through.
     */
    private static String stripRootPath(String path) {
        return (path == null? null:path.replaceAll(StoragePaths.externalRoot, ""));
    }

    private static String addRootPath(String path) {
        return (path == null? null:StoragePaths.externalRoot + path);
    }

    /**
     * True only when onCreate has set syncEnabled, the stored SyncType is the cloud SyncType, and
     * the device has at least one account of type "com.osp.app.signin". The preferences and the
     * account list are read on every call, so each delete, insert and update performs this lookup.
     */
    private static boolean isSamsungAccountSync(Context context) {
        boolean enableSnoteSync = false;
        if (syncEnabled) {
            SyncType type = ProviderPreferences.getInstance(context).getSyncType();
            Logger.info("checkSamsungAccount", "SyncType = " + type);
            if (type == SyncType.SYNC_TYPE_SCLOUD) {
                AccountManager am = AccountManager.get(context);
                if (am != null) {
                    Account account[] = am.getAccounts();
                    for (int i = 0; i < account.length; i++) {
                        if (account[i].type.equals("com.osp.app.signin")) {
                            enableSnoteSync = true;
                            break;
                        }
                    }
                }
            }
        }
        return enableSnoteSync;
    }

    /**
     * Both flags default to false when the parameter is absent. getBooleanQueryParameter reads
     * "false" and "0" as false and any other value as true.
     */
    private static boolean isSyncAdapterCall(Uri uri) {
        return uri.getBooleanQueryParameter("caller_is_syncadapter", false);
    }

    private static boolean isSyncClientCall(Uri uri) {
        return uri.getBooleanQueryParameter("caller_is_syncclient", false);
    }

    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator appended to the base keeps "/f/sCloudSyncX/a" from matching the base
     * "/f/sCloudSync". An IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the extraction directory that DetailSpdFileOperator reports for the package named by
     * filename, which is relative to the external root. Nothing is deleted unless
     * setExtractDirPath reports success. The operator's source and file paths are set first, in
     * the same order used by createSpd and extractSpd. Returns true only for a missing filename.
     */
    private boolean deleteTmp(Uri uri) {
        String filePath = uri.getQueryParameter("filename");
        if (filePath == null || filePath.isEmpty()) {
            Logger.debug(TAG, "openFile => URI_DELETE_TMP : " + uri);
            return true;
        }

        String fileFullPath = addRootPath(filePath);
        Logger.debug(TAG, "openFile => URI_DELETE_TMP fileFullPath : " + fileFullPath);

        Context context = getContext();
        Logger.info(SNoteProvider.TAG, "deleteTmpDir");

        DetailSpdFileOperator oper = DetailSpdFileOperator.getInstance();

        Logger.info(DetailSpdFileOperator.TAG, "deleteDirOperation");

        oper.spdSourcePath = fileFullPath;
        oper.spdFilePath = fileFullPath;

        if (oper.spdFilePath == null) {
            oper.spdFilePath = oper.spdSourcePath;
        }

        int result = oper.setExtractDirPath(context);

        if (result == DetailSpdFileOperator.STATUS_SUCCESS) {
            Logger.debug(DetailSpdFileOperator.TAG, "deleteExtractDetailFiles");
            DbFileUtil.deleteRecursively(oper.extractDirPath);
        }
        return false;
    }
    
    /**
     * Deletes one file or empty directory named by filename, relative to the app files directory,
     * and rejects names that resolve outside it. File.delete fails on a non-empty directory, and
     * that failure is only logged. Returns true for a missing or rejected filename.
     */
    private boolean deleteDetail(Uri uri) {
        String filePath = uri.getQueryParameter("filename");
        if (filePath == null || filePath.isEmpty()) {
            Logger.debug(TAG, "openFile => URI_DELETE_DETAIL : " + uri);
            return true;
        }

        String fileFullPath = getContext().getFilesDir().toString() + "/" + filePath;

        File fileDir = new File(fileFullPath);

        if (!isInsideDir(getContext().getFilesDir(), fileDir)) {
            Logger.debug(TAG, "openFile => URI_DELETE_DETAIL invalid filename : " + filePath);
            return true;
        }

        if (!fileDir.delete()){
            Logger.debug(TAG, "delete failed : " + fileDir.getAbsolutePath());
        }

        return false;
    }
    
    /**
     * Runs the table query and records the row count in the trace. If SQLite reports "no such
     * table" for Files, FilesDetail, thumbnaildb or syncstate, the method creates that table and
     * queries again by calling itself. Other tables and other errors return null.
     */
    private Cursor queryTable(int uriConst, String tableName, String[] projection, String tempSelection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        try {
            final SQLiteDatabase db = getDatabase(uriConst);
            if (db != null) {
                cursor = db.query(tableName, projection, tempSelection, selectionArgs, null, null,
                        sortOrder);
            } else {
                cursor = null;
            }

            if (cursor != null) {
                EventLogger.endTrace(cursor.getCount());
            }

        } catch (SQLException e) {
            e.printStackTrace();

            String msg = e.getMessage();
            if (msg != null) {
                Logger.debug(TAG, "message = " + msg);

                if (msg.contains("no such table")) {
                    if("Files".equals(tableName)){
                        SNoteDatabaseHelper.createFilesTable(dbHelper.getWritableDatabase());
                    } else if("FilesDetail".equals(tableName)){
                        SNoteDatabaseHelper.createFilesDetailTable(dbHelper.getWritableDatabase());
                    } else if("thumbnaildb".equals(tableName)){
                        SNoteDatabaseHelper.createThumbnailTable(dbHelper.getWritableDatabase());
                    } else if("syncstate".equals(tableName)) {
                        SNoteDatabaseHelper.createSyncStateTable(dbHelper.getWritableDatabase());
                    } else {
                        return cursor;
                    }
                    cursor = queryTable(uriConst, tableName, projection, tempSelection, selectionArgs, sortOrder);
                }
            }
        }
        
        return cursor;
    }
    
    /**
     * Looks up page_index in pageInfo for the given page id and note path through the
     * ContentResolver, which lands in this provider's query; -2 means no row matched.
     */
    private static int getPageIndex(Context context, String spdPath, String llPageId) {
        Cursor cursor = null;

        String randomNumber = llPageId;
        String noteName = spdPath;
        String args[] = {
                randomNumber, noteName
        };
        cursor = context.getContentResolver().query(
                Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"), null,
                "page_id=? AND filepath=?",
                args, null);

        int pageIndex = -2;

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    pageIndex = cursor.getInt(cursor.getColumnIndex("page_index"));
                }
            } finally {
                cursor.close();
            }
        }
        return pageIndex;
    }
        
    /**
     * Reads the first thumbnail row matched by tempSelection into a SyncRecord, reusing its
     * fields: thumbnailpath goes into value and pagecount into status, and getThumbnailFileName
     * relies on both. Returns null for a null context, no matching row or any error.
     */
    private static SyncRecord queryThumbnailInfo(Context context, String tempSelection) {
        SyncRecord thumbnailInfo = null;

        if (context != null) {
            SyncRecord record = new SyncRecord();
            Cursor oCursor = null;
            try {
                oCursor = context.getContentResolver().query(
                        Uri.parse("content://com.samsung.android.snoteprovider/thumbnail"), null,
                        tempSelection, null, null);

                if (oCursor != null && oCursor.getCount() != 0) {
                    // On a fresh cursor, moveToNext lands on the first row.
                    oCursor.moveToNext();
                    record.timestamp = oCursor.getLong(oCursor.getColumnIndex("_id"));
                    record.rowId = oCursor.getLong(oCursor.getColumnIndex("lastmodified"));
                    record.key = oCursor.getString(oCursor.getColumnIndex("filepath"));
                    record.value = oCursor.getString(oCursor.getColumnIndex("thumbnailpath"));
                    record.status = oCursor.getInt(oCursor.getColumnIndex("pagecount"));
                    thumbnailInfo = record;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (oCursor != null && !oCursor.isClosed()) {
                    oCursor.close();
                }
            }
        }
        
        return thumbnailInfo;
    }
    
    /**
     * Derives a thumbnail file name by replacing the extension of the stored thumbnailpath. With
     * "/t/n.jpg", page -1 gives "/t/n_cover.png", and page 2 gives "/t/n_thumbnail2.jpg" when
     * pagecount is above 2. A page index at or above pagecount, or a missing thumbnail row, gives
     * null.
     */
    private String getThumbnailFileName(Context context, String filePath, int pageIndex) {
        String filePathName = null;
        String tempSelection = "filepath = \"" + filePath + "\"";
        SyncRecord info = queryThumbnailInfo(context, tempSelection);
        if (info != null) {
            String thumbFileName = info.value;
            if (pageIndex == -1) {
                int countStart = thumbFileName.lastIndexOf(".");
                filePathName = thumbFileName.substring(0, countStart);
                filePathName += "_cover.png";
            } else if (pageIndex < info.status) { 
                int countStart = thumbFileName.lastIndexOf(".");
                filePathName = thumbFileName.substring(0, countStart);
                filePathName += "_thumbnail" + pageIndex + ".jpg";
            }
        }
        return filePathName;
    }
}
