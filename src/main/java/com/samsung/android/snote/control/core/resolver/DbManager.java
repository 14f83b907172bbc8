package com.samsung.android.snote.control.core.resolver;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;

import com.samsung.android.snote.model.provider.utils.Util;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageThumbnailTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.resolver.item.SpdThumbInfoItem;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;
import com.samsung.android.snote.model.provider.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public class DbManager {
    /**
     * Root folder path with a trailing separator; insert and samsungAccountSigninUpdate compare
     * full paths against it so the root folder row always stays local.
     */
    public final static String ROOT_FILE_MANAGER_PATH = Common.PATH_FULL_ROOT_NAME + File.separator;
    /**
     * account_type value for rows that are not synced; rows of this type are deleted physically
     * rather than flagged.
     */
    public final static String SCLOUD_ACCOUNT_LOCAL = "local";
    /**
     * account_type and AccountManager account type for synced rows; rows of this type are
     * soft-deleted with deleted=1 so the removal can propagate.
     */
    public static final String SCLOUD_ACCOUNT_SIGNIN = "com.osp.app.signin";
    
    /**
     * Package whose installation checkEnableSnoteSync probes for.
     */
    public static final String SCLOUD_SYNC_SNOTE_PACKAGENAME = "com.sec.android.sCloudSyncSNote3";
    /**
     * Cached TIME_DIFFERENCE setting used by getCurrentTime; -1 means not yet read, and a missing
     * setting is cached as 0.
     */
    private static long mtimeDifference = -1;

    /**
     * Maps every user-visible column of an SpdInfoItem to ContentValues for a fresh insert,
     * writing booleans as 1/0 and leaving all sync columns for the caller to add.
     */
    private static ContentValues getContentValues(SpdInfoItem oFileItem) {
        ContentValues oValue = new ContentValues();
        oValue.put("path", oFileItem.m_strFilePath);
        oValue.put("name", oFileItem.m_strName);
        oValue.put("ModifiedTime", oFileItem.m_nModifiedTime);
        oValue.put("FileSize", oFileItem.m_nFileSize);
        oValue.put("IsLocked", oFileItem.m_bIsLocked ? 1 : 0);
        oValue.put("HasFavorites", oFileItem.m_bIsFavorite ? 1 : 0);
        oValue.put("HasVoiceRecord", oFileItem.m_bHasVoiceRecord ? 1 : 0);
        oValue.put("HasTag", oFileItem.m_bHasTag ? 1 : 0);
        oValue.put("TemplateType", oFileItem.m_nTemplateType);
        oValue.put("CoverType", oFileItem.m_nCoverType);
        oValue.put("FolderPath", oFileItem.m_strFolderPath);
        oValue.put("IsFolder", oFileItem.m_bIsFolder ? 1 : 0);
        oValue.put("ChildFolderCount", oFileItem.m_nChildFolderCount);
        oValue.put("InnerNoteCount", oFileItem.m_nInnerItemCount);
        oValue.put("LastEditedPageIndex", oFileItem.m_nLastEditedPageIndex);
        // ChangeOrder is stored one above the item's counter, so an item carrying count 4 is
        // inserted with ChangeOrder 5; getContentValuesAll copies the counter unchanged instead.
        oValue.put("ChangeOrder", oFileItem.m_nChangeOrderCount+1);
        return oValue;
    }
    
    /**
     * Maps an SpdInfoItem to ContentValues including every sync and note-GUID column, so a row
     * read through getspdInfoFromCursor can be re-inserted as a full copy, as setLock does.
     */
    static ContentValues getContentValuesAll(SpdInfoItem oFileItem) {
        ContentValues oValue = new ContentValues();
        oValue.put("path", oFileItem.m_strFilePath);
        oValue.put("name", oFileItem.m_strName);
        oValue.put("ModifiedTime", oFileItem.m_nModifiedTime);
        oValue.put("FileSize", oFileItem.m_nFileSize);
        oValue.put("IsLocked", oFileItem.m_bIsLocked ? 1 : 0);
        oValue.put("HasFavorites", oFileItem.m_bIsFavorite ? 1 : 0);
        oValue.put("HasVoiceRecord", oFileItem.m_bHasVoiceRecord ? 1 : 0);
        oValue.put("HasTag", oFileItem.m_bHasTag ? 1 : 0);
        oValue.put("TemplateType", oFileItem.m_nTemplateType);
        oValue.put("CoverType", oFileItem.m_nCoverType);
        oValue.put("FolderPath", oFileItem.m_strFolderPath);
        oValue.put("IsFolder", oFileItem.m_bIsFolder ? 1 : 0);
        oValue.put("ChildFolderCount", oFileItem.m_nChildFolderCount);
        oValue.put("InnerNoteCount", oFileItem.m_nInnerItemCount);
        oValue.put("LastEditedPageIndex", oFileItem.m_nLastEditedPageIndex);

        oValue.put("account_name", oFileItem.m_strSCloudAccountName);
        oValue.put("account_type", oFileItem.m_strSCloudAccountType);
        oValue.put("dirty", oFileItem.m_nDirty);
        oValue.put("deleted", oFileItem.m_nDeleted);
        oValue.put("sync1", oFileItem.m_strSCloudSync1);
        oValue.put("sync2", oFileItem.m_strSCloudSync2);
        oValue.put("sync3", oFileItem.m_strSCloudSync3);
        oValue.put("sync4", oFileItem.m_strSCloudSync4);
        oValue.put("ChangeOrder", oFileItem.m_nChangeOrderCount);
        oValue.put("syncpath", oFileItem.m_strSCloudSyncPath);
        oValue.put("syncname", oFileItem.m_strSCloudSyncName);

        oValue.put("hash", oFileItem.m_strEvernoteSyncHash);
        oValue.put("linkednotebookguid", oFileItem.m_strEvernoteSyncLinkedNotebookGuid);
        oValue.put("note_guid", oFileItem.m_strEvernoteSyncNoteGuid);
        oValue.put("old_note_guid", oFileItem.m_strEvernoteSyncOldNoteGuid);
        oValue.put("usn", oFileItem.m_nEvernoteSyncUsn);
        oValue.put("editible", oFileItem.m_nEvernoteSyncEditible);
        return oValue;
    }
    
    /**
     * Inserts a new row for a note or folder and decides its owning account; the row always starts
     * with dirty=1, deleted=0 and a fresh sync2 stamp. Returns the provider Uri, or null if the
     * insert throws.
     */
    public static synchronized Uri insert(Context a_oContext, SpdInfoItem a_oDBItem, boolean copyFolder) {
        ContentValues oValue = getContentValues(a_oDBItem);
        // When copying a folder the source item's account name and type are kept as they are,
        // skipping the account selection below.
        if (copyFolder) {
            oValue.put("account_name", a_oDBItem.m_strSCloudAccountName);
            oValue.put("account_type", a_oDBItem.m_strSCloudAccountType);
        } else {
            boolean isCloudAccount = true;
            String strAccount = null;
            // An account name is looked up only when the sync setting is on; otherwise strAccount
            // stays null and the row becomes local.
            if (SyncUtil.checkScloudSyncSetting(a_oContext)) {
                strAccount = getSamsungAccountName(a_oContext);
            }
            // Items inside the secret directory never get a sync account, even when an account is
            // present.
            if (strAccount == null
                    || SecretService.isSecretDir(a_oContext, a_oDBItem.m_strFilePath)) {
                isCloudAccount = false;
            }
            if (isCloudAccount && a_oDBItem.m_bIsFolder) {
                String strRootPath = a_oDBItem.m_strFilePath;
                // The trailing slash is added before comparing, so both "<root>" and "<root>/"
                // match ROOT_FILE_MANAGER_PATH.
                if (!strRootPath.endsWith("/"))
                    strRootPath += "/";
                // the root folder itself always stays local
                if (strRootPath.equals(DbManager.ROOT_FILE_MANAGER_PATH))
                    isCloudAccount = false;
            }
            // Local rows get only account_type; account_name is left unset in the values.
            if (!isCloudAccount) {
                oValue.put("account_type", SCLOUD_ACCOUNT_LOCAL);
            } else {
                oValue.put("account_name", strAccount);
                // A locked item still records the account name but keeps account_type local, so it
                // is not synced until unlocked.
                if (a_oDBItem.m_bIsLocked) {
                    oValue.put("account_type", SCLOUD_ACCOUNT_LOCAL);
                } else {
                    oValue.put("account_type", SCLOUD_ACCOUNT_SIGNIN);
                }
            }
        }
        // A new row is always dirty and not deleted, whichever account branch was chosen.
        oValue.put("dirty", 1);
        oValue.put("deleted", 0);
        oValue.put("sync2", getCurrentTime(a_oContext));
        
        Uri oUri = null;
        try {
            oUri = insertValue(a_oContext, oValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return oUri;
    }

    /**
     * Convenience overload that always runs the account selection, never the copy-folder branch.
     */
    public static synchronized Uri insert(Context a_oContext, SpdInfoItem a_oFileItem) {
        return insert(a_oContext, a_oFileItem, false);
    }

    /**
     * Raw insert into the fileMgr table with no added sync fields; exceptions are printed and turn
     * into a null return.
     */
    public static synchronized Uri insertValue(Context a_oContext, ContentValues a_oValue) {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        Uri oUri = null;
        try {
            String strURI = "content://com.samsung.android.snoteprovider/fileMgr";

            oUri = oContentResolver.insert(Uri.parse(strURI), a_oValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return oUri;
    }

    /**
     * Removes one row by path, or every row when a_strDBPath is null, choosing per row between a
     * soft delete (deleted=1, dirty=1, new sync2) and a physical delete. Returns false only if a
     * provider call throws; a path that matches nothing still returns true.
     */
    public synchronized static boolean delete (Context a_oContext, String a_strDBPath) {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        boolean bIsSuccess = false;
        try {
            String strWhere = null;
            String[] astrWhereArgs = null;
            ContentValues oValue = null;
            String strURI = "content://com.samsung.android.snoteprovider/fileMgr";
            bIsSuccess = true;
            // With the note-sync setting on, the decision rests on whether SyncUtil finds a note
            // GUID for the path rather than on the row's account_type.
            if (SyncUtil.checkEvernoteSyncSetting(a_oContext)) {
                if (a_strDBPath != null) {
                    strWhere = "path = ?";
                    astrWhereArgs = new String[] { a_strDBPath };
                }
                String strGuid = null;
                if (strWhere != null) {
                    strGuid = SyncUtil.findNoteGuid(a_oContext, a_strDBPath);
                }
                // Bulk case: rows carrying either GUID are flagged deleted, then every row whose
                // account_type is not the sign-in type is removed; rows just flagged but owned by
                // the sign-in type survive as tombstones.
                if (strWhere == null) {
                    oValue = new ContentValues();
                    oValue.put("deleted", 1);
                    oValue.put("dirty", 1);
                    oValue.put("sync2", getCurrentTime(a_oContext));
                    oContentResolver.update(Uri.parse(strURI), oValue,
                            "old_note_guid != \"\" OR note_guid != \"\"", null);                    
                    oContentResolver.delete(Uri.parse(strURI), "account_type"
                            + " <> \"" + DbManager.SCLOUD_ACCOUNT_SIGNIN + "\"", null);
                } else {
                    // A note with a GUID is only flagged so its removal can be pushed; without a
                    // GUID nothing remote refers to it and the row is deleted outright.
                    if (strGuid != null) {
                        oValue = new ContentValues();
                        oValue.put("deleted", 1);
                        oValue.put("dirty", 1);
                        oValue.put("sync2", getCurrentTime(a_oContext));
                        oContentResolver.update(Uri.parse(strURI), oValue, strWhere, astrWhereArgs);
                    } else {
                        oContentResolver.delete(Uri.parse(strURI), strWhere, astrWhereArgs);
                    }
                }
            } else {
                // check account type from DB, delete directly if it's local
                if (a_strDBPath != null) {
                    strWhere = "path = ?";
                    astrWhereArgs = new String[] { a_strDBPath };
                }
                String strType = null;
                // The row's own account_type decides the path; this reads it from the first
                // matching row via getField.
                if (strWhere != null) {
                    strType = (String) DbManager.getField(oContentResolver,
                            "account_type", strWhere, astrWhereArgs);
                }
                // A missing row or a non-string account_type becomes "", which falls to the
                // physical-delete branch below.
                if (strType == null) {
                    strType = "";
                }
                
                // Bulk case: sign-in rows are flagged first and only the remaining non-sign-in
                // rows are deleted, so the order of these two calls keeps synced rows as
                // tombstones.
                if (strWhere == null) {
                    oValue = new ContentValues();
                    oValue.put("deleted", 1);
                    oValue.put("dirty", 1);
                    oValue.put("sync2", getCurrentTime(a_oContext));
                    oContentResolver.update(Uri.parse(strURI), oValue, "account_type = \"" + DbManager.SCLOUD_ACCOUNT_SIGNIN + "\"", null);
                    oContentResolver.delete(Uri.parse(strURI), "account_type"
                            + " <> \"" + DbManager.SCLOUD_ACCOUNT_SIGNIN + "\"", null);
                } else {
                    if (strType.equals(DbManager.SCLOUD_ACCOUNT_SIGNIN)) {
                        oValue = new ContentValues();
                        oValue.put("deleted", 1);
                        oValue.put("dirty", 1);
                        oValue.put("sync2", getCurrentTime(a_oContext));
                        oContentResolver.update(Uri.parse(strURI), oValue, strWhere, astrWhereArgs);
                    } else {
                        oContentResolver.delete(Uri.parse(strURI), strWhere, astrWhereArgs);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            bIsSuccess = false;
        }

        return bIsSuccess;
    }

    /**
     * Overwrites the user-visible columns of the row whose path is a_strDBPath, which may differ
     * from the item's new path when a file is renamed or moved. Sync columns are not touched here
     * except what updateValue adds.
     */
    public static synchronized boolean update(Context a_oContext, SpdInfoItem a_oDBItem, String a_strDBPath) {
        ContentValues oValue = new ContentValues();

        oValue.put("path", a_oDBItem.m_strFilePath);
        oValue.put("name", a_oDBItem.m_strName);
        oValue.put("ModifiedTime", a_oDBItem.m_nModifiedTime);
        oValue.put("FileSize", a_oDBItem.m_nFileSize);
        // These booleans go in as Boolean values, unlike getContentValues which writes 1/0.
        oValue.put("IsLocked", a_oDBItem.m_bIsLocked);
        oValue.put("HasFavorites", a_oDBItem.m_bIsFavorite);
        oValue.put("HasVoiceRecord", a_oDBItem.m_bHasVoiceRecord);
        oValue.put("HasTag", a_oDBItem.m_bHasTag);
        // Folders keep whatever TemplateType the row already has.
        if (!a_oDBItem.m_bIsFolder) {
            oValue.put("TemplateType", a_oDBItem.m_nTemplateType);
        }
        oValue.put("CoverType", a_oDBItem.m_nCoverType);
        oValue.put("FolderPath", a_oDBItem.m_strFolderPath);
        oValue.put("IsFolder", a_oDBItem.m_bIsFolder);
        oValue.put("ChildFolderCount", a_oDBItem.m_nChildFolderCount);
        oValue.put("InnerNoteCount", a_oDBItem.m_nInnerItemCount);
        oValue.put("LastEditedPageIndex", a_oDBItem.m_nLastEditedPageIndex);

        // Because IsLocked is always present, updateValue always treats this update as dirty and
        // restamps sync2.
        return updateValue(a_oContext, oValue, "path = ?", new String[] { a_strDBPath });
    }

    /**
     * Public form with no selection arguments, so the selection must carry its values inline.
     */
    public synchronized static boolean updateValue(Context a_oContext, ContentValues a_oValue, String a_strSelection) {
        return updateValue(a_oContext, a_oValue, a_strSelection, null);
    }

    /**
     * Applies an update and, if any key is one of IsLocked, HasFavorites, HasVoiceRecord, HasTag,
     * TemplateType, CoverType or ChangeOrder, also sets dirty=1 and a new sync2. Values holding
     * only, say, LastEditedPageIndex or path are written without marking the row dirty. Note that
     * a_oValue is modified in place.
     */
    private synchronized static boolean updateValue(Context a_oContext, ContentValues a_oValue, String a_strSelection,
            String[] a_astrSelectionArgs) {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        boolean bIsSuccess = true;
        try {
            String strURI = "content://com.samsung.android.snoteprovider/fileMgr";
            boolean isDirty = false;
            // Scans the caller's keys; one match is enough, so the loop stops at the first
            // sync-relevant key.
            Set<String> oSet = a_oValue.keySet();
            for (String strKey : oSet) {
                if (strKey.equals("IsLocked")) {
                    isDirty = true;
                    break;
                } else if (strKey.equals("HasFavorites")) {
                    isDirty = true;
                    break;
                } else if (strKey.equals("HasVoiceRecord")) {
                    isDirty = true;
                    break;
                } else if (strKey.equals("HasTag")) {
                    isDirty = true;
                    break;
                } else if (strKey.equals("TemplateType")) {
                    isDirty = true;
                    break;
                } else if (strKey.equals("CoverType")) {
                    isDirty = true;
                    break;
                } else if (strKey.equals("ChangeOrder")) {
                    isDirty = true;
                    break;
                }
            }
            if (isDirty) {
                a_oValue.put("dirty", 1);
                a_oValue.put("sync2", getCurrentTime(a_oContext));
            }
            oContentResolver.update(Uri.parse(strURI), a_oValue, a_strSelection, a_astrSelectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            bIsSuccess = false;
        }

        return bIsSuccess;
    }

    /**
     * Reads an integer column from the most recently inserted matching row; a_lDefault when there
     * is none.
     */
    public synchronized static long getLastLongValue(Context a_oContext, String a_strField, String a_strWhere, long a_lDefault) {
        long lValue = a_lDefault;
        Cursor oCursor = a_oContext.getContentResolver().query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"),
                new String[] { a_strField }, a_strWhere, null, "_id DESC");
        if (oCursor != null) {
            if (oCursor.moveToFirst()) {
                lValue = oCursor.getLong(0);
            }
            oCursor.close();
        }
        return lValue;
    }

    /**
     * Sets the deleted flag of the row with this id; the path is not used to select it.
     */
    public synchronized static boolean setDeletedFlagById(Context a_oContext, int a_nDeleted, String a_strPath, int a_nID) {
        ContentValues oValue = new ContentValues();
        oValue.put("deleted", a_nDeleted);
        return updateValue(a_oContext, oValue, "_id = ?", new String[] { String.valueOf(a_nID) });
    }

    /**
     * Sets the deleted flag of every row with this path.
     */
    public synchronized static boolean setDeletedFlagByPath(Context a_oContext, int a_nDeleted, String a_strPath) {
        ContentValues oValue = new ContentValues();
        oValue.put("deleted", a_nDeleted);
        return updateValue(a_oContext, oValue, "path = ?", new String[] { a_strPath });
    }

    /**
     * Writes only LastEditedPageIndex for the row at a_strPath, using the application instance as
     * context; it does not mark the row dirty, so page position alone is never synced.
     */
    public synchronized static boolean updatePageIndex(int a_nPageIndex, String a_strPath) {
        Context oContext = SNote.getInstance();
        ContentResolver oContentResolver = oContext.getContentResolver();
        boolean bIsSuccess = true;
        String strURI = "content://com.samsung.android.snoteprovider/fileMgr";
        
        ContentValues oValue = new ContentValues();
        oValue.put("LastEditedPageIndex", a_nPageIndex);
        String selection = "path = ?";
        try {
            oContentResolver.update(Uri.parse(strURI), oValue, selection, new String[] { a_strPath });
        } catch (Exception e) {
            e.printStackTrace();
            bIsSuccess = false;
        }
        return bIsSuccess;
        
    }

    /**
     * Sends the update to the separate fileMgrChangeOrder URI rather than fileMgr, with no
     * selection arguments and no dirty handling here.
     */
    public synchronized static boolean updateChangeOrder(Context a_oContext, ContentValues a_oValue, String a_strSelection) {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        boolean bIsSuccess = true;
        try {
            String strURI = "content://com.samsung.android.snoteprovider/fileMgrChangeOrder";
            oContentResolver.update(Uri.parse(strURI), a_oValue, a_strSelection, null);
        } catch (Exception e) {
            e.printStackTrace();
            bIsSuccess = false;
        }

        return bIsSuccess;
    }

    /**
     * get Count
     */
    public static synchronized int getCount(Context a_oContext,
            String a_strSelection) {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/fileMgr";
        final String[] strProjection = { "_id" };
        int nListCount = 0;
        
        // Only _id is projected because just the row count is needed; a null cursor yields 0.
        final Cursor oCursor = oContentResolver.query(Uri.parse(strURI),
                strProjection, a_strSelection, null, null);

        if (oCursor != null) {
            try {
                nListCount = oCursor.getCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            oCursor.close();
        }

        return nListCount;
    }

    /**
     * Returns every matching row as a full SpdInfoItem in the given order; a null cursor returns
     * null rather than an empty list, and an exception while reading leaves the rows read so far
     * in the list.
     */
    public synchronized static ArrayList<SpdInfoItem> getList(
            Context a_oContext, String a_strSelection, String a_strOrderBy) {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/fileMgr";
        ArrayList<SpdInfoItem> oFileList = new ArrayList<SpdInfoItem>();
        SpdInfoItem oFileItem;

        final Cursor oCursor = oContentResolver.query(Uri.parse(strURI),
                null, a_strSelection, null, a_strOrderBy);

        if (oCursor == null) {
            oFileList = null;
        } else {
            try {
                while (oCursor.moveToNext()) {
                    oFileItem = getspdInfoFromCursor(oCursor);
                    oFileList.add(oFileItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            oCursor.close();
        }

        return oFileList;
    }

    /**
     * Returns the first row of the selection as an SpdInfoItem, or null when nothing matches, the
     * cursor is null or reading fails.
     */
    public synchronized static SpdInfoItem get(
            Context a_oContext, String a_strSelection) {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/fileMgr";
        SpdInfoItem oFileItem = null;

        final Cursor oCursor = oContentResolver.query(Uri.parse(strURI),
                null, a_strSelection, null, null);

        if (oCursor != null) {
            if (oCursor.getCount() == 0)
                oCursor.close();
            else {
                try {
                    oCursor.moveToNext();
                    oFileItem = getspdInfoFromCursor(oCursor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                oCursor.close();
            }
        }

        return oFileItem;
    }
    
    /**
     * Same query as getList but keeps only the path column of each row; null on a null cursor.
     */
    public synchronized static ArrayList<String> getFilePathList(
            Context a_oContext, String a_strSelection, String a_strOrderBy) {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/fileMgr";
        ArrayList<String> oFileList = new ArrayList<String>();
        String strFilePath;

        final Cursor oCursor = oContentResolver.query(Uri.parse(strURI),
                null, a_strSelection, null, a_strOrderBy);

        if (oCursor == null) {
            oFileList = null;
        } else {
            try {
                while (oCursor.moveToNext()) {
                    strFilePath = getFilePathFromCursor(oCursor);
                    oFileList.add(strFilePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            oCursor.close();
        }

        return oFileList;
    }

    /**
     * Like getList but fills only the fields read by getRefreshspdInfoFromCursor, so other
     * SpdInfoItem fields stay at their defaults.
     */
    public synchronized static ArrayList<SpdInfoItem> getRefreshList(
            Context a_oContext, String a_strSelection, String a_strOrderBy) {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/fileMgr";
        ArrayList<SpdInfoItem> oFileList = new ArrayList<SpdInfoItem>();
        SpdInfoItem oFileItem;

        final Cursor oCursor = oContentResolver.query(Uri.parse(strURI),
                null, a_strSelection, null, a_strOrderBy);

        if (oCursor == null) {
            oFileList = null;
        } else {
            try {
                while (oCursor.moveToNext()) {
                    oFileItem = getRefreshspdInfoFromCursor(oCursor);
                    oFileList.add(oFileItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            oCursor.close();
        }

        return oFileList;
    }

    /**
     * Walks every non-deleted row and, for each whose path no longer exists on disk, soft-deletes
     * sign-in rows and physically deletes others, the same rule delete applies. Always returns
     * true; failures are only printed.
     */
    public synchronized static boolean garbageCollection(Context a_oContext) {
        ContentResolver cr = a_oContext.getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/fileMgr";

        String path = null;
        String accounttype = null;
        String where;
        
        String columns[] = { "path", "account_type" };
        Cursor cursor = cr.query(Uri.parse(strURI), columns, "deleted = 0", null, null);
        if (cursor != null) {
            try {
                // The loop reads the first row before checking any moveToNext result; any
                // exception raised while walking the cursor ends the scan at that row and the
                // cursor is then closed.
                cursor.moveToFirst();
                do {
                    path = Util.getValueString(cursor, "path");
                    accounttype = Util.getValueString(cursor, "account_type");
                    if (accounttype == null) {
                        accounttype = "";
                    }
                    File deleteFile = new File(path);
                    // Rows whose file still exists are left untouched; only vanished files are
                    // cleaned up.
                    if (!deleteFile.exists()) {
                        if (accounttype.equals(DbManager.SCLOUD_ACCOUNT_SIGNIN)) {
                            ContentValues value = new ContentValues();
                            value.put("deleted", 1);
                            value.put("dirty", 1);
                            value.put("sync2", getCurrentTime(a_oContext));
                            cr.update(Uri.parse(strURI), value, "path = ?", new String[] { path });
                        } else {
                            where = "path = ?";
                            cr.delete(Uri.parse(strURI), where, new String[] { path });
                        }
                    }
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
        }
        return true;
    }

    /**
     * Reads an integer column from the first matching row; a missing row, null cursor or
     * non-integer value returns a_lDefault.
     */
    public synchronized static long getFieldValueLong(Context a_oContext, String a_strField, String a_strWhere, long a_lDefault) {
        ContentResolver value = a_oContext.getContentResolver();
        Long oValue = (Long) getField(value, a_strField, a_strWhere, null);
        if (oValue != null) {
            return oValue;
        } else {
            return a_lDefault;
        }
    }

    /**
     * Reads a string column from the first matching row; a missing row or non-string value returns
     * a_strDefault.
     */
    public synchronized static String getFieldValueString(Context a_oContext, String a_strField, String a_strWhere, String a_strDefault) {
        ContentResolver value = a_oContext.getContentResolver();
        String oValue = (String) getField(value, a_strField, a_strWhere, null);
        if (oValue != null) {
            return oValue;
        } else {
            return a_strDefault;
        }
    }
    
    /**
     * Queries one column and returns the first row's value as String or Long according to the
     * cursor's column type; float, blob and null values give null, as does an empty result or a
     * failure.
     */
    private synchronized static Object getField(ContentResolver value, String a_strField, String a_strWhere, String[] a_aoWhereArray) {
        String strURI = "content://com.samsung.android.snoteprovider/fileMgr";
        final String[] strProjection = { a_strField };

        Cursor cursor = value.query(Uri.parse(strURI), strProjection, a_strWhere, a_aoWhereArray, null);

        if (cursor == null) {
            return null;
        } else {
            Object oResult = null;                   
            try {
                if (cursor.getCount() <= 0) {
                    cursor.close();
                    return null;
                }

                cursor.moveToFirst();
                // The value's Java type follows the stored type, so callers cast to String or Long
                // and must ask for a column of the matching type.
                switch (cursor.getType(0)) {
                case Cursor.FIELD_TYPE_STRING:
                    oResult = cursor.getString(0);
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    oResult = cursor.getLong(0);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                oResult = null;
            }
            cursor.close();
            return oResult;
        }
    }
    
    /**
     * Builds a full SpdInfoItem from the cursor's current row, turning 1 into true and any other
     * integer into false for flag columns, and reading every sync and GUID column so the item can
     * be re-inserted with getContentValuesAll.
     */
    private synchronized static SpdInfoItem getspdInfoFromCursor(Cursor a_oCursor) {
        SpdInfoItem oFileItem = new SpdInfoItem();

        oFileItem.m_nID = Util.getValueInt(a_oCursor, "_id");
        oFileItem.m_nModifiedTime = Util.getValueLong(a_oCursor, "ModifiedTime");
        oFileItem.m_nFileSize = Util.getValueLong(a_oCursor, "FileSize");

        if (Util.getValueInt(a_oCursor, "IsLocked") == 1) {
            oFileItem.m_bIsLocked = true;
        } else {
            oFileItem.m_bIsLocked = false;
        }

        if (Util.getValueInt(a_oCursor, "HasFavorites") == 1){
            oFileItem.m_bIsFavorite = true;
        } else {
            oFileItem.m_bIsFavorite = false;
        }

        if (Util.getValueInt(a_oCursor, "HasVoiceRecord") == 1) {
            oFileItem.m_bHasVoiceRecord = true;
        } else {
            oFileItem.m_bHasVoiceRecord = false;
        }

        if (Util.getValueInt(a_oCursor, "HasTag") == 1) {
            oFileItem.m_bHasTag = true;
        } else {
            oFileItem.m_bHasTag = false;
        }

        oFileItem.m_nTemplateType = Util.getValueLong(a_oCursor, "TemplateType");
        oFileItem.m_nCoverType = Util.getValueInt(a_oCursor, "CoverType");
        oFileItem.m_strFolderPath = Util.getValueString(a_oCursor, "FolderPath");
        oFileItem.m_strFilePath = Util.getValueString(a_oCursor, "path");

        oFileItem.m_strName = Util.getValueString(a_oCursor, "name");

        if (Util.getValueInt(a_oCursor, "IsFolder") == 1) {
            oFileItem.m_bIsFolder = true;
        } else {
            oFileItem.m_bIsFolder = false;
        }

        oFileItem.m_nChildFolderCount = Util.getValueInt(a_oCursor, "ChildFolderCount");
        oFileItem.m_nInnerItemCount = Util.getValueInt(a_oCursor, "InnerNoteCount");
        oFileItem.m_nLastEditedPageIndex = Util.getValueInt(a_oCursor, "LastEditedPageIndex");

        // sync option
        oFileItem.m_strSCloudAccountType = Util.getValueString(a_oCursor, "account_type");
        oFileItem.m_strSCloudAccountName = Util.getValueString(a_oCursor, "account_name");
        oFileItem.m_strSCloudSync1 = Util.getValueString(a_oCursor, "sync1");
        oFileItem.m_strSCloudSync2 = Util.getValueString(a_oCursor, "sync2");
        oFileItem.m_strSCloudSync3 = Util.getValueString(a_oCursor, "sync3");
        oFileItem.m_strSCloudSync4 = Util.getValueString(a_oCursor, "sync4");
        
        oFileItem.m_nChangeOrderCount = Util.getValueInt(a_oCursor, "ChangeOrder");
        oFileItem.m_nDirty = Util.getValueInt(a_oCursor, "dirty");
        oFileItem.m_nDeleted = Util.getValueInt(a_oCursor, "deleted");
        
        oFileItem.m_strSCloudSyncPath = Util.getValueString(a_oCursor, "syncpath");
        oFileItem.m_strSCloudSyncName = Util.getValueString(a_oCursor, "syncname");
        
        oFileItem.m_strEvernoteSyncHash = Util.getValueString(a_oCursor, "hash");
        oFileItem.m_strEvernoteSyncLinkedNotebookGuid = Util.getValueString(a_oCursor, "linkednotebookguid");
        oFileItem.m_strEvernoteSyncNoteGuid = Util.getValueString(a_oCursor, "note_guid");
        oFileItem.m_strEvernoteSyncOldNoteGuid = Util.getValueString(a_oCursor, "old_note_guid");
        oFileItem.m_nEvernoteSyncUsn = Util.getValueInt(a_oCursor, "usn");

        // editible is true only for the stored value 1.
        if (Util.getValueInt(a_oCursor, "editible") == 1){
            oFileItem.m_nEvernoteSyncEditible = true;
        } else {
            oFileItem.m_nEvernoteSyncEditible = false;
        }
        return oFileItem;
    }

    /**
     * Reads just the path column of the current row.
     */
    private synchronized static String getFilePathFromCursor(Cursor a_oCursor) {
        return Util.getValueString(a_oCursor, "path");
    }
    /**
     * Fills only modified time, lock, favorite, voice flag, cover type, path, inner count and
     * dirty from the current row; _id and sync columns are not read.
     */
    private synchronized static SpdInfoItem getRefreshspdInfoFromCursor(Cursor a_oCursor) {
        SpdInfoItem oFileItem = new SpdInfoItem();

        oFileItem.m_nModifiedTime = Util.getValueLong(a_oCursor, "ModifiedTime");
        if (Util.getValueInt(a_oCursor, "IsLocked") == 1) {
            oFileItem.m_bIsLocked = true;
        } else {
            oFileItem.m_bIsLocked = false;
        }

        if (Util.getValueInt(a_oCursor, "HasFavorites") == 1){
            oFileItem.m_bIsFavorite = true;
        } else {
            oFileItem.m_bIsFavorite = false;
        }

        if (Util.getValueInt(a_oCursor, "HasVoiceRecord") == 1) {
            oFileItem.m_bHasVoiceRecord = true;
        } else {
            oFileItem.m_bHasVoiceRecord = false;
        }
        oFileItem.m_nCoverType = Util.getValueInt(a_oCursor, "CoverType");
        oFileItem.m_strFilePath = Util.getValueString(a_oCursor, "path");
        oFileItem.m_nInnerItemCount = Util.getValueInt(a_oCursor, "InnerNoteCount");
        oFileItem.m_nDirty = Util.getValueInt(a_oCursor, "dirty");
        return oFileItem;
    }

    /**
     * Returns the wall clock minus the TIME_DIFFERENCE system setting, read once and cached in
     * mtimeDifference. For example, with currentTimeMillis 1,000,000 and a setting of 500 the
     * stamp is 999,500; without the setting it is the plain clock. A stored setting of -1 equals
     * the sentinel, so it would be re-read on every call.
     */
    private static long getCurrentTime(Context a_oContext) {
        Long currentTime = System.currentTimeMillis();
        if (mtimeDifference == -1) {
            try {
                mtimeDifference = Settings.System.getLong(a_oContext.getContentResolver(),
                        "TIME_DIFFERENCE");
            } catch (Settings.SettingNotFoundException e) {
                // A missing setting is cached as 0 so the lookup is not retried.
                Log.w("DbManager", "Samsung account may not be present");
                mtimeDifference = 0L;
            }
        }
        return currentTime - mtimeDifference;
    }

    /**
     * Marks the note at a_strFilePath as locked; for synced notes it tombstones the existing row
     * and inserts a local locked copy, so the sync side sees a deletion and the note leaves the
     * account. Returns true when the first update touched at least one row; the result of the copy
     * insert is not part of it.
     */
    public static synchronized boolean setLock(Context a_oContext, String a_strFilePath) {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        int count= 0;
        String strURI = "content://com.samsung.android.snoteprovider/fileMgr";
        // The row is read before any change so the copy inserted below carries the pre-lock
        // values.
        SpdInfoItem oDBItem = DbManager.get(a_oContext, DbHelper.buildQuery(3, a_strFilePath));
        // With note sync on, the presence of a note GUID decides between tombstone-and-copy and a
        // plain lock.
        if (SyncUtil.checkEvernoteSyncSetting(a_oContext)) {
            String strGuid = SyncUtil.findNoteGuid(a_oContext, a_strFilePath);
            if (strGuid != null) {
                ContentValues oValue = new ContentValues();
                oValue.put("dirty", 1);
                oValue.put("deleted", 1);
                oValue.put("sync2", getCurrentTime(a_oContext));
                count = oContentResolver.update(Uri.parse(strURI), oValue, DbHelper.buildQuery(3, a_strFilePath), null);
                if (oDBItem != null) {
                    oDBItem.m_bIsLocked = true;
                    // The copy is detached from every account and GUID field and starts with
                    // dirty=0, so it looks like a never-synced local note.
                    oDBItem.m_strSCloudAccountName = new String();
                    oDBItem.m_strSCloudAccountType = SCLOUD_ACCOUNT_LOCAL;
                    oDBItem.m_strSCloudSync1 = null;
                    oDBItem.m_nDirty = 0;
                    oDBItem.m_strSCloudSync2 = Long.toString(getCurrentTime(a_oContext));
                    oDBItem.m_strEvernoteSyncOldNoteGuid = null;
                    oDBItem.m_strEvernoteSyncNoteGuid = null;
                    oDBItem.m_nEvernoteSyncUsn = 0;
                    oDBItem.m_strEvernoteSyncHash = null;
                    oDBItem.m_nEvernoteSyncEditible = false;
                    oDBItem.m_strEvernoteSyncLinkedNotebookGuid = null;
                    // Inserting the copy uses getContentValuesAll, so ChangeOrder and the
                    // remaining columns come over exactly as read.
                    ContentValues oValue1 = getContentValuesAll(oDBItem);
                    insertValue(a_oContext, oValue1);
                }
            } else {
                ContentValues oValue = new ContentValues();
                oValue.put("IsLocked", 1);
                oValue.put("sync2", getCurrentTime(a_oContext));
                count = oContentResolver.update(Uri.parse(strURI), oValue, DbHelper.buildQuery(3, a_strFilePath), null);
            }
        } else {
            // Without note sync, only rows owned by the sign-in account are split into tombstone
            // plus local copy; local rows just get IsLocked=1.
            if (oDBItem != null && oDBItem.m_strSCloudAccountType.equals(DbManager.SCLOUD_ACCOUNT_SIGNIN)) {
                ContentValues oValue = new ContentValues();
                oValue.put("dirty", 1);
                oValue.put("deleted", 1);
                oValue.put("sync2", getCurrentTime(a_oContext));
                count = oContentResolver.update(Uri.parse(strURI), oValue, DbHelper.buildQuery(3, a_strFilePath), null);
                // while setting lock, make the row as delete flag and add the row with local account name.
                oDBItem.m_bIsLocked = true;
                oDBItem.m_strSCloudAccountType = SCLOUD_ACCOUNT_LOCAL;
                oDBItem.m_strSCloudSync1 = null;
                // Unlike the note-sync branch this copy keeps account_name and is marked dirty.
                oDBItem.m_nDirty = 1;
                oDBItem.m_strSCloudSync2 = Long.toString(getCurrentTime(a_oContext));
                ContentValues oValue1 = getContentValuesAll(oDBItem);
                insertValue(a_oContext, oValue1);
            } else {
                ContentValues oValue = new ContentValues();
                oValue.put("IsLocked", 1);
                oValue.put("dirty", 1);
                oValue.put("sync2", getCurrentTime(a_oContext));
                count = oContentResolver.update(Uri.parse(strURI), oValue, DbHelper.buildQuery(3, a_strFilePath), null);
            }
        }
        // count is the number of rows changed by the update, so a path with no row returns false.
        return (count != 0) ? true : false;
    }

    /**
     * Unlocks a note and recomputes its favorite, tag, page count and voice flags by opening the
     * note document; if no thumbnail row exists yet, cover and page thumbnails are rebuilt.
     * Reports through a_oHandler with message 0 when exactly one row is updated and 2 otherwise,
     * and returns the same outcome. It is not synchronized, though the get call it makes is.
     */
    public static boolean setUnLock(Context a_oContext, String a_strFilePath, Handler a_oHandler) {
        boolean bRet = false;
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/fileMgr";
        
        SpdInfoItem oDBItem = DbManager.get(a_oContext, DbHelper.buildQuery(3, a_strFilePath));
        SpdThumbInfoItem oThumbDBItem = ThumbDbManager.get(a_oContext, DbHelper.buildQuery(30, a_strFilePath));
        // With no row for the path nothing is done and false is returned without any handler
        // message.
        if (oDBItem != null) {
            ContentValues oValue = new ContentValues();
            // HasFavorites is only ever set to 1 here, never cleared.
            if (SpenNoteFile.isFavorite(a_strFilePath)) {
                oValue.put("HasFavorites", 1);
            }
            SpenCapturePage oCapturePage = new SpenCapturePage(a_oContext);
            SpenNoteDoc oNoteDoc = null;
            try {
                Point ptScreen = Common.getScreenSize(a_oContext);
                int ratio;
                // Orientation 0 picks the shorter screen side as the open size, any other value
                // the longer; a 1080x1920 screen gives 1080 or 1920.
                if (SpenNoteFile.getOrientation(a_strFilePath) == 0) {
                    ratio = Math.min(ptScreen.x, ptScreen.y);
                } else {
                    ratio = Math.max(ptScreen.x, ptScreen.y);
                }
                oNoteDoc = new SpenNoteDoc(a_oContext, a_strFilePath, ratio, 0);
                String strCoverImagePath = oNoteDoc.getCoverImagePath();
                Bitmap oCoverImageBitmap = BitmapFactory.decodeFile(strCoverImagePath);
                int pageCount = oNoteDoc.getPageCount();
                // Thumbnails are saved only when ThumbDbManager has no entry for this path, so an
                // existing thumbnail row is reused as it is.
                if (oThumbDBItem == null) {
                    ThumbDbManager.saveCover(a_oContext, a_strFilePath, oCoverImageBitmap, pageCount);
                }
                oValue.put("HasTag", oNoteDoc.hasTaggedPage());
                oValue.put("InnerNoteCount", pageCount);
                String[] sAudioPath = oNoteDoc.getExtraDataStringArray("VoiceMemo");
                if (sAudioPath != null) {
                    oValue.put("HasVoiceRecord", 1);
                }

                // One capture page renders each page in turn; pages whose thumbnail comes back
                // null are skipped.
                if (oThumbDBItem == null) {
                    int nPageCount = oNoteDoc.getPageCount();
                    for (int i = 0; i < nPageCount; i++) {
                        Bitmap bitmapPageThumbnail = PageThumbnailTask.getPageThumbnailSync(oCapturePage, oNoteDoc.getPage(i));
                        if (bitmapPageThumbnail != null) {
                            ThumbDbManager.saveThumb(a_oContext, a_strFilePath, bitmapPageThumbnail, i);
                        }
                    }
                }

            } catch (Exception e) {
                // A failure while reading the document sends message 2 but does not stop the row
                // update below, so the handler can receive 2 followed by 0.
                if (a_oHandler != null) {
                    a_oHandler.sendEmptyMessage(2);
                }
                e.printStackTrace();
            } finally {
                if (oCapturePage != null) {
                    oCapturePage.setPageDoc(null);
                    oCapturePage.close();
                }
                if (oNoteDoc != null) {
                    try {
                        oNoteDoc.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A row with a non-empty syncname goes back to the sign-in account; otherwise it stays
            // local.
            if (oDBItem.m_strSCloudSyncName != null
                    && !oDBItem.m_strSCloudSyncName.isEmpty()) {
                oValue.put("account_type", SCLOUD_ACCOUNT_SIGNIN);
            } else {
            	oValue.put("account_type", SCLOUD_ACCOUNT_LOCAL);
            }
            oValue.put("dirty", 1);
            oValue.put("sync2", getCurrentTime(a_oContext));
            oValue.put("IsLocked", 0);
            
            int count = oContentResolver.update(Uri.parse(strURI), oValue, DbHelper.buildQuery(3, a_strFilePath), null);
            // Success requires exactly one row; zero or several matching rows both report failure.
            if (count == 1) {
                if (a_oHandler != null) {
                    a_oHandler.sendEmptyMessage(0);
                }
                bRet = true;
            } else {
                if (a_oHandler != null) {
                    a_oHandler.sendEmptyMessage(2);
                }
                bRet = false;
            }
        }
            
        return bRet;
    }

    /**
     * Sets or clears HasFavorites for an existing row and marks it dirty; returns false if the row
     * is missing or the update changes nothing.
     */
    public static synchronized boolean setFavorite(Context a_oContext, String a_strFilePath, boolean a_bFavorite) {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/fileMgr";
        SpdInfoItem oDBItem = DbManager.get(a_oContext, DbHelper.buildQuery(3, a_strFilePath));
        if (oDBItem != null) {
            ContentValues oValue = new ContentValues();
            oValue.put("dirty", 1);
            oValue.put("HasFavorites", a_bFavorite ? 1 : 0);
            oValue.put("sync2", getCurrentTime(a_oContext));
            
            int count = oContentResolver.update(Uri.parse(strURI), oValue, DbHelper.buildQuery(3, a_strFilePath), null);
            if (count == 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Detaches the note at a_strFilePath from every sync account: clears account name, sync path
     * and name, GUIDs, hash and usn, sets account_type local and marks it dirty. Returns false
     * only when the update throws; a path with no row still returns true.
     */
    public static synchronized boolean convertToLocalFile(Context a_oContext, String a_strFilePath) {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/fileMgr";
        boolean bIsSuccess = true;
        try {
            ContentValues oValue = new ContentValues();
            // The selection is built from the absolute path, so a relative a_strFilePath is
            // resolved against the process working directory first.
            File oFile = new File(a_strFilePath);
            oValue.put("account_name", "");
            oValue.put("account_type", SCLOUD_ACCOUNT_LOCAL);
            oValue.put("dirty", 1);
            oValue.put("sync1", "");
            oValue.put("sync2", getCurrentTime(a_oContext));
            oValue.put("syncpath", "");
            oValue.put("syncname", "");
            oValue.putNull("old_note_guid");
            oValue.putNull("note_guid");
            oValue.putNull("hash");
            oValue.putNull("linkednotebookguid");
            oValue.put("editible", false);
            oValue.put("usn", 0);
            oContentResolver.update(Uri.parse(strURI), oValue, DbHelper.buildQuery(3, oFile.getAbsolutePath()), null);
        } catch (Exception e) {
            e.printStackTrace();
            bIsSuccess = false;
        }
        return bIsSuccess;
    }

    /**
     * Returns the name of the first device account whose type is the sign-in type, or null when
     * there is none.
     */
    public static String getSamsungAccountName(Context a_oContext) {
        String strRet = null;
        AccountManager oAccManager = AccountManager.get(a_oContext);
        if (oAccManager != null) {
            Account[] oAccounts = oAccManager.getAccounts();

            for(Account a : oAccounts) {
              if(SCLOUD_ACCOUNT_SIGNIN.equals(a.type)) {
                strRet = a.name;
                break;
              }
            }
        }
        return strRet;
    }

    /**
     * Moves existing local rows (other than the root folder and rows with ModifiedTime 0) onto the
     * current sign-in account in one provider batch, filling syncpath and syncname as it goes.
     * Failures of the batch are printed and the cursor is always closed.
     */
    public static void samsungAccountSigninUpdate(Context a_oContext) {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/fileMgr";
        // select the local items, leaving out the root folder
        String whereClause = "ModifiedTime != 0 and account_type = \"" + SCLOUD_ACCOUNT_LOCAL + "\"" +
                 " and path != \"" + DbManager.ROOT_FILE_MANAGER_PATH +"\"";
        Cursor oCursor = oContentResolver.query(Uri.parse(strURI),
                null, whereClause, null, null);
        if (oCursor != null) {
            try {
                if (oCursor.getCount() > 0) {
                    ArrayList<ContentProviderOperation> arrayList = new ArrayList<ContentProviderOperation>();
                    String strAccount = null;
                    // The account is looked up only when the sync setting is on; a null account
                    // leaves each row local but still dirty with sync path and name set.
                    if (SyncUtil.checkScloudSyncSetting(a_oContext)) {
                        strAccount = getSamsungAccountName(a_oContext);
                    }

                    while (oCursor.moveToNext()) {
                        int id = Util.getValueInt(oCursor, "_id");
                        int lock = Util.getValueInt(oCursor, "IsLocked");
                        ContentProviderOperation.Builder b;
                        String path = Util.getValueString(oCursor, "path");
                        String name = Util.getValueString(oCursor, "name");
                        
                        b = ContentProviderOperation.newUpdate(Uri.parse(strURI));
                        // Each operation targets a single row by its _id, so the batch changes
                        // exactly the rows read here.
                        b.withSelection("_id = \"" + id + "\"", null);
                        // Rows in the secret directory are cleared of any account, sync path and
                        // name and stay local.
                        if (SecretService.isSecretDir(a_oContext, path)) {
                            b.withValue("account_name", "");
                            b.withValue("account_type", SCLOUD_ACCOUNT_LOCAL);
                            b.withValue("dirty", 1);
                            b.withValue("syncpath", "");
                            b.withValue("syncname", "");
                        } else {
                            if (strAccount == null) {
                                b.withValue("account_type", SCLOUD_ACCOUNT_LOCAL);
                            } else {
                                b.withValue("account_name", strAccount);
                                // Locked rows receive the account name but keep account_type
                                // local, matching what insert does for locked items.
                                if (lock!=1) {
                                    b.withValue("account_type", SCLOUD_ACCOUNT_SIGNIN);
                                }
                            }
                            b.withValue("dirty", 1);
                            b.withValue("syncpath", getSyncPath(path));
                            b.withValue("syncname", name);
                        }
                        arrayList.add(b.build());
                    }
                    // All updates go in one applyBatch call on the provider authority.
                    oContentResolver.applyBatch("com.samsung.android.snoteprovider", arrayList);

                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } finally {
                if (oCursor != null) {
                    oCursor.close();
                }
            }
        }
    }

    /**
     * Returns true when the package named by SCLOUD_SYNC_SNOTE_PACKAGENAME is installed, judged by
     * whether PackageManager can find its application info.
     */
    /**
     * Empties the file table, as a fresh setup does before the resources are copied again.
     */
    public static synchronized int deleteAllRecords(Context a_oContext) {
        return a_oContext.getContentResolver().delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), null, null);
    }

    public static boolean checkEnableSnoteSync(Context a_oContext) {
        boolean b = false;
        PackageManager oPM = a_oContext.getPackageManager();
        try {
            oPM.getApplicationInfo(SCLOUD_SYNC_SNOTE_PACKAGENAME, PackageManager.GET_META_DATA);
            b = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("DbManager", "SCLOUD SYNC SNOTE PACKAGE NOTE FOUND");
        }
        return b;
    }

    /**
     * Turns a device path into the sync path by deleting Constant.SDCARD_PATH from it; a null path
     * returns null.
     */
    public static String getSyncPath(String a_strpath) {
        if (a_strpath == null) {
            return null;
        }

        // replaceAll treats Constant.SDCARD_PATH as a regular expression and removes every match,
        // not just a leading one; for a prefix P, P + "/Notes/a.spd" becomes "/Notes/a.spd".
        return a_strpath.replaceAll(Constant.SDCARD_PATH, "");
    }
    // The NoteMeta callers use the same Files rows as the SpdInfoItem methods above; NoteMeta
    // carries the SpdInfoItem fields under other names, converted by the two methods below.

    public static synchronized ArrayList<NoteMeta> queryRecords(Context a_oContext, String a_strSelection, String a_strOrderBy) {
        ArrayList<SpdInfoItem> items = getList(a_oContext, a_strSelection, a_strOrderBy);
        if (items == null) {
            return null;
        }
        ArrayList<NoteMeta> records = new ArrayList<NoteMeta>();
        for (SpdInfoItem item : items) {
            records.add(toNoteMeta(item));
        }
        return records;
    }

    public static synchronized NoteMeta queryRecord(Context a_oContext, String a_strSelection) {
        SpdInfoItem item = get(a_oContext, a_strSelection);
        return item == null ? null : toNoteMeta(item);
    }

    public static synchronized ArrayList<String> queryPaths(Context a_oContext, String a_strSelection, String a_strOrderBy) {
        return getFilePathList(a_oContext, a_strSelection, a_strOrderBy);
    }

    public static synchronized int countRecords(Context a_oContext, String a_strSelection) {
        return getCount(a_oContext, a_strSelection);
    }

    public static synchronized Uri insertNote(Context a_oContext, NoteMeta a_oNote) {
        return insert(a_oContext, toSpdInfoItem(a_oNote));
    }

    public static synchronized Uri insertNoteRecord(Context a_oContext, NoteMeta a_oNote, boolean copyFolder) {
        return insert(a_oContext, toSpdInfoItem(a_oNote), copyFolder);
    }

    public static synchronized boolean updateRecord(Context a_oContext, NoteMeta a_oNote, String a_strDBPath) {
        return update(a_oContext, toSpdInfoItem(a_oNote), a_strDBPath);
    }

    public static synchronized boolean deleteByPath(Context a_oContext, String a_strDBPath) {
        return delete(a_oContext, a_strDBPath);
    }

    /** Removes the row for the path outright, with no soft delete for sync. */
    public static synchronized boolean deleteRowByPath(Context a_oContext, String a_strDBPath) {
        return a_oContext.getContentResolver().delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"),
                DbHelper.buildQuery(3, a_strDBPath), null) > 0;
    }

    static NoteMeta toNoteMeta(SpdInfoItem item) {
        NoteMeta n = new NoteMeta();
        n.id = item.m_nID;
        n.path = item.m_strFilePath;
        n.name = item.m_strName;
        n.size = item.m_nModifiedTime;
        n.modifiedTime = item.m_nFileSize;
        n.favorite = item.m_bIsLocked;
        n.shared = item.m_bIsFavorite;
        n.synced = item.m_bHasVoiceRecord;
        n.deleted = item.m_bHasTag;
        n.createdTime = item.m_nTemplateType;
        n.version = item.m_nCoverType;
        n.parentId = item.m_strFolderPath;
        n.encrypted = item.m_bIsFolder;
        n.width = item.m_nChildFolderCount;
        n.height = item.m_nInnerItemCount;
        n.pageCount = item.m_nLastEditedPageIndex;
        n.title = item.m_strSCloudAccountName;
        n.storage = item.m_strSCloudAccountType;
        n.state = item.m_nDirty;
        n.type = item.m_nDeleted;
        n.thumbnail = item.m_strSCloudSync1;
        n.description = item.m_strSCloudSync2;
        n.author = item.m_strSCloudSync3;
        n.source = item.m_strSCloudSync4;
        n.rotation = item.m_nChangeOrderCount;
        n.sourceUri = item.m_strSCloudSyncPath;
        n.alias = item.m_strSCloudSyncName;
        n.cover = item.m_strEvernoteSyncOldNoteGuid;
        n.dateText = item.m_strEvernoteSyncNoteGuid;
        n.color = item.m_nEvernoteSyncUsn;
        n.label = item.m_strEvernoteSyncHash;
        n.readOnly = item.m_nEvernoteSyncEditible;
        n.mimeType = item.m_strEvernoteSyncLinkedNotebookGuid;
        n.tags = item.mPageIndexColorMap;
        return n;
    }

    static SpdInfoItem toSpdInfoItem(NoteMeta n) {
        SpdInfoItem item = new SpdInfoItem();
        item.m_nID = n.id;
        item.m_strFilePath = n.path;
        item.m_strName = n.name;
        item.m_nModifiedTime = n.size;
        item.m_nFileSize = n.modifiedTime;
        item.m_bIsLocked = n.favorite;
        item.m_bIsFavorite = n.shared;
        item.m_bHasVoiceRecord = n.synced;
        item.m_bHasTag = n.deleted;
        item.m_nTemplateType = n.createdTime;
        item.m_nCoverType = n.version;
        item.m_strFolderPath = n.parentId;
        item.m_bIsFolder = n.encrypted;
        item.m_nChildFolderCount = n.width;
        item.m_nInnerItemCount = n.height;
        item.m_nLastEditedPageIndex = n.pageCount;
        item.m_strSCloudAccountName = n.title;
        item.m_strSCloudAccountType = n.storage;
        item.m_nDirty = n.state;
        item.m_nDeleted = n.type;
        item.m_strSCloudSync1 = n.thumbnail;
        item.m_strSCloudSync2 = n.description;
        item.m_strSCloudSync3 = n.author;
        item.m_strSCloudSync4 = n.source;
        item.m_nChangeOrderCount = n.rotation;
        item.m_strSCloudSyncPath = n.sourceUri;
        item.m_strSCloudSyncName = n.alias;
        item.m_strEvernoteSyncOldNoteGuid = n.cover;
        item.m_strEvernoteSyncNoteGuid = n.dateText;
        item.m_nEvernoteSyncUsn = n.color;
        item.m_strEvernoteSyncHash = n.label;
        item.m_nEvernoteSyncEditible = n.readOnly;
        item.m_strEvernoteSyncLinkedNotebookGuid = n.mimeType;
        item.mPageIndexColorMap = n.tags;
        return item;
    }
}
