/*
 * Builds the lists of note files and folders to delete from a selection, walking sub folders
 * through the database and holding back anything locked. Both overloads feed getFolderList, which
 * recurses depth first and appends into the caller's lists. A folder is added only after its
 * contents, and only when nothing under it is locked. The return value is the number of locked
 * notes held back.
 */
package com.samsung.android.snote.control.core.filemanager;

import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import java.io.File;
import java.util.ArrayList;

/**
 * FileListManager
 *
 */
public class FileListManager 
{
	/**
	 * get file list to delete (retrieve sub folder files recursively)
	 * 
	 * @param fileList
	 * @param folderList
	 * @param listForDelete
	 */
	public static int getDeleteFileListIncludeSubDir(ArrayList<String> fileList, ArrayList<String> folderList, ArrayList<Folder.DisplayListItem> listForDelete)
	{
		// Example: deleting folder A, holding locked note x and sub folder B with note y, puts y
		// in fileList and B in folderList, returns 1, and leaves A out because it will still hold
		// x.
		int lockedFileCount = 0;
		for (Folder.DisplayListItem selectedItem : listForDelete) {
			if(selectedItem.isFolder) 
			{
				// The folder is added after its contents, so folderList always lists children
				// before their parents.
				int tempLockedFileCount = getFolderList(fileList, folderList, selectedItem.paths);
				if(tempLockedFileCount == 0) {
					folderList.add(selectedItem.paths);
				}
				lockedFileCount += tempLockedFileCount;
			}
			else
			{
				if (selectedItem.isLocked) {
					lockedFileCount ++; //Don't add selectedItem.paths. -> this file can't be deleted.
				} else {
					fileList.add(selectedItem.paths);
				}
			}
		}
		return lockedFileCount;
	}
	
	/**
	 * get file list to delete (retrieve sub folder files recursively)
	 * 
	 * @param fileList
	 * @param folderList
	 * @param retrieveitem
	 */
	public static int getDeleteFileListIncludeSubDir(ArrayList<String> fileList, ArrayList<String> folderList, Folder.DisplayListItem retrieveitem)
	{
		// Wraps a single item so it goes through the same list logic.
		ArrayList<Folder.DisplayListItem> listForDelete = new ArrayList<Folder.DisplayListItem>();
		listForDelete.add(retrieveitem);
		return getDeleteFileListIncludeSubDir(fileList, folderList, listForDelete);
	}

	/**
	 * collect files and sub folders to delete and return the locked file count
	 * 
	 * @param fileList
	 * @param folderList
	 * @param folderName
	 */
	private static int getFolderList(ArrayList<String> fileList, ArrayList<String> folderList, String folderName)
	{
		int lockedFileCount = 0;
		
		// Reads the database entries returned by query 1 for the folder path with a trailing
		// separator; sub folders found here are walked the same way.
		ArrayList<SpdInfoItem> fileInfoList = DbManager.getList(SNote.getInstance(), DbHelper.buildQuery(1, folderName + File.separator), null);	
		// A null or empty result counts as zero locked notes, so the caller adds an empty folder
		// to folderList.
		if(fileInfoList == null || (fileInfoList != null && fileInfoList.size() == 0)) {
			return 0;
		}
		
		if (fileInfoList != null && fileInfoList.size() > 0)
		{
			for (SpdInfoItem fileitem : fileInfoList) {
				if(fileitem.m_bIsFolder) 
				{
					int tempLockedFileCount = getFolderList(fileList, folderList, fileitem.m_strFilePath);
					if(tempLockedFileCount == 0) {
						folderList.add(fileitem.m_strFilePath);
					}
					lockedFileCount += tempLockedFileCount;
				} else {
					if (fileitem.m_bIsLocked) {
						lockedFileCount ++; //Don't add fileitem.m_strFilePath. -> this file can't be deleted.
					} else {
						fileList.add(fileitem.m_strFilePath);
					}
				}
			}
		}
		
		return lockedFileCount;
	}
}
