/*
 * Carries one row's worth of note or folder metadata as public fields whose defaults describe a
 * blank local item. The one method, makeUpdateContentValues, treats this object as the stored
 * state and its argument as the new state. It compares them field by field and returns only the
 * columns that changed, keyed by DbSpec.File column names. The item is Serializable, so it can be
 * passed whole through Java serialization, and the HashMap field travels with it.
 */
package com.samsung.android.snote.control.core.resolver.item;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.HashMap;

public class SpdInfoItem implements Serializable {

    /*
     * Variables that is the same with PK values at DETAIL table
     */
    public long m_nID = -1;
    /**
     * This field and m_strFolderPath default to null, while m_strName starts as an empty string.
     * makeUpdateContentValues calls equals on all three of this object's values, so the first two
     * must be set before it runs.
     */
    public String m_strFilePath = null;

    /*
     * Variables that is the same with column value at DETAIL table
     */
    public String m_strName = new String();
    public long m_nModifiedTime = 0;
    public long m_nFileSize = 0;
    public boolean m_bIsLocked = false;
    public boolean m_bIsFavorite = false;
    public boolean m_bHasVoiceRecord = false;
    public boolean m_bHasTag = false;
    public long m_nTemplateType = -1;
    public int m_nCoverType = 0;
    public String m_strFolderPath = null;
    public boolean m_bIsFolder = false;
    public int m_nChildFolderCount = 0;
    public int m_nInnerItemCount = 0;
    public int m_nLastEditedPageIndex = 0;
    public String m_strSCloudAccountName = new String();
    /**
     * A new item counts as local: the account type starts as local and the account name as an
     * empty string, and nothing in this class changes them.
     */
    public String m_strSCloudAccountType = "local";
    public int m_nDirty = 0;
    public int m_nDeleted = 0;
    public String m_strSCloudSync1 = null;
    public String m_strSCloudSync2 = new String();
    public String m_strSCloudSync3 = null;
    public String m_strSCloudSync4 = null;
    public int m_nChangeOrderCount = 0;

    /*
     * Evernote params
     */
    public String m_strSCloudSyncPath = null;
    public String m_strSCloudSyncName = null;

    public String m_strEvernoteSyncOldNoteGuid = null;
    public String m_strEvernoteSyncNoteGuid = null;
    public int m_nEvernoteSyncUsn = 0;
    public String m_strEvernoteSyncHash = null;
    public boolean m_nEvernoteSyncEditible = false;
    public String m_strEvernoteSyncLinkedNotebookGuid = null;

    /*
     * parameters that is not included at DB
     */
    public HashMap<String, String> mPageIndexColorMap = null;

    /**
     * Leaves every field at the defaults above, and mPageIndexColorMap stays null until a caller
     * assigns a map; callers fill the public fields directly.
     */
    public SpdInfoItem() {

    }

    /**
     * Returns only the File columns whose values differ between this item and spdInfoItem, always
     * taking the value from spdInfoItem. For example, if this item has FileSize 100 and
     * spdInfoItem has 120, with all other compared fields equal, the result holds one pair,
     * FileSize = 120. Identical items give an empty ContentValues. Fifteen fields are compared;
     * the ID, account, dirty, deleted, sync and Evernote fields never appear in the result.
     */
    public ContentValues makeUpdateContentValues(SpdInfoItem spdInfoItem) {
        ContentValues updateValues = new ContentValues();

        if (this.m_nModifiedTime != spdInfoItem.m_nModifiedTime) {
            updateValues.put(DbSpec.File.FIELD_MODIFIED_TIME, spdInfoItem.m_nModifiedTime);
        }

        if (this.m_nFileSize != spdInfoItem.m_nFileSize) {
            updateValues.put(DbSpec.File.FIELD_FILE_SIZE, spdInfoItem.m_nFileSize);
        }

        if (this.m_bIsLocked != spdInfoItem.m_bIsLocked) {
            // Boolean columns are written as integers, so true becomes 1 and false becomes 0.
            updateValues.put(DbSpec.File.FIELD_IS_LOCKED, spdInfoItem.m_bIsLocked ? 1 : 0);
        }

        if (this.m_bIsFavorite != spdInfoItem.m_bIsFavorite) {
            updateValues.put(DbSpec.File.FIELD_HAS_FAVORITES, spdInfoItem.m_bIsFavorite ? 1 : 0);
        }

        if (this.m_bHasVoiceRecord != spdInfoItem.m_bHasVoiceRecord) {
            updateValues.put(DbSpec.File.FIELD_HAS_VOICERECORD, spdInfoItem.m_bHasVoiceRecord ? 1 : 0);
        }

        if (this.m_bHasTag != spdInfoItem.m_bHasTag) {
            updateValues.put(DbSpec.File.FIELD_HAS_TAG, spdInfoItem.m_bHasTag ? 1 : 0);
        }

        if (this.m_nTemplateType != spdInfoItem.m_nTemplateType) {
            updateValues.put(DbSpec.File.FIELD_TEMPLATE_TYPE, spdInfoItem.m_nTemplateType);
        }

        if (this.m_nCoverType != spdInfoItem.m_nCoverType) {
            updateValues.put(DbSpec.File.FIELD_COVER_TYPE, spdInfoItem.m_nCoverType);
        }

        if (this.m_bIsFolder != spdInfoItem.m_bIsFolder) {
            updateValues.put(DbSpec.File.FIELD_IS_FOLDER, spdInfoItem.m_bIsFolder ? 1 : 0);
        }

        if (this.m_nChildFolderCount != spdInfoItem.m_nChildFolderCount) {
            updateValues.put(DbSpec.File.FIELD_CHILD_FOLDER_COUNT, spdInfoItem.m_nChildFolderCount);
        }
       
        if (this.m_nInnerItemCount != spdInfoItem.m_nInnerItemCount) {
            updateValues.put(DbSpec.File.FIELD_INNER_NOTE_COUNT, spdInfoItem.m_nInnerItemCount);
        }

        // String fields are compared by calling equals on this object's value. A null name, file
        // path or folder path here therefore throws NullPointerException, while a null in
        // spdInfoItem simply counts as a change and is put as null.
        if (!this.m_strName.equals(spdInfoItem.m_strName)) {
            updateValues.put(DbSpec.File.FIELD_NAME, spdInfoItem.m_strName);
        }

        if (!this.m_strFilePath.equals(spdInfoItem.m_strFilePath)) {
            updateValues.put(DbSpec.File.FIELD_PATH, spdInfoItem.m_strFilePath);
        }

        if (!this.m_strFolderPath.equals(spdInfoItem.m_strFolderPath)) {
            updateValues.put(DbSpec.File.FIELD_FOLDER_PATH, spdInfoItem.m_strFolderPath);
        }

        if (this.m_nLastEditedPageIndex != spdInfoItem.m_nLastEditedPageIndex) {
            updateValues.put(DbSpec.File.FIELD_LAST_EDITED_PAGE_INDEX, spdInfoItem.m_nLastEditedPageIndex);
        }
        
        return updateValues;
    }

}
