/*
 * Clears the notes and folders that one sync service left on the device when the user moves to the
 * other service. Switching to Evernote runs deleteForScloud, and switching to SCloud runs
 * deleteForEvernote. Each one walks the note rows that a DbHelper query returns. With backUpNotes
 * it converts every note to a local file; otherwise it deletes the file of each clean, synced
 * note. Then it removes rows through the snoteprovider content provider. deleteForScloud also
 * prunes empty folders with deleteFolder, and it ends with the same EvernoteSyncOperator pair of
 * calls that resetSyncState makes.
 */
package com.samsung.android.snote.control.core.sync.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteSyncOperator;

import java.io.File;
import java.util.ArrayList;

public class SyncSwitchManager
{

	private static final String TAG = "SyncSwitchManager";

	/**
	 * This only hands off to deleteForScloud, which clears what SCloud sync left on the device.
	 */
	public static void switchToEvernote(Context context, boolean backUpNotes)
	{
		deleteForScloud(context, backUpNotes);
	}

	/**
	 * This only hands off to deleteForEvernote, which clears what Evernote sync left on the
	 * device.
	 */
	public static void switchToScloud(Context context, boolean backUpNotes)
	{
		deleteForEvernote(context, backUpNotes);
	}

	public static void switchToNone(Context context)
	{
	}

	public static void deleteForScloud(Context context, boolean backUpNotes)
	{
		Log.i(TAG, "deleteForScloud");

		ContentResolver oContentResolver = context.getContentResolver();
		// The note rows come from query 11, and each row's path is the key later passed to
		// convertToLocalFile or FileDbOperation.deleted.
		ArrayList<SpdInfoItem> spdList = DbManager.getList(context, DbHelper.buildQuery(11), null);
		File oSrcPathFile = null;

		for (SpdInfoItem spdInfo : spdList)
		{
			// A row with a null or empty path is skipped, since it has no file to convert or
			// delete.
			if (spdInfo != null && spdInfo.m_strFilePath != null && spdInfo.m_strFilePath.length() != 0)
			{
				// With backUpNotes, every listed note is converted to a local file, whatever its
				// sync state.
				if (backUpNotes)
				{
					DbManager.convertToLocalFile(context, spdInfo.m_strFilePath);
				}
				else
				{
					// A note's file is deleted only when the note has a non-empty SCloud sync
					// value and m_nDirty is 0; any other note is converted to a local file
					// instead.
					if (spdInfo.m_strSCloudSync1 != null && spdInfo.m_strSCloudSync1.length() > 0 && spdInfo.m_nDirty == 0)
					{
						oSrcPathFile = new File(spdInfo.m_strFilePath);
						boolean isDelete = oSrcPathFile.delete();

						// The database record is dropped only when the file delete succeeded, so a
						// file that could not be deleted keeps its row.
						if (isDelete)
						{
							FileDbOperation.deleted(context, spdInfo.m_strFilePath);
						}
					}
					else
					{
						DbManager.convertToLocalFile(context, spdInfo.m_strFilePath);
					}
				}
			}
		}

		// Folders are pruned only when notes were not backed up, because the converted notes still
		// sit inside them.
		if (!backUpNotes)
		{
			ArrayList<SpdInfoItem> folderList = DbManager.getList(context,
					DbHelper.buildQuery(12), null);
			Cursor oCursor = null;

			for (SpdInfoItem spdInfo : folderList)
			{
				oSrcPathFile = new File(spdInfo.m_strFilePath);

				// The root file manager folder is never pruned. The absolute path gets a trailing
				// separator before the comparison, so /a/b is compared as /a/b/.
				if (spdInfo.m_bIsFolder
						&& !DbManager.ROOT_FILE_MANAGER_PATH.equals(oSrcPathFile.getAbsolutePath() + File.separator))
				{
					try
					{
						// This query on fileMgr uses query 14 with the folder path plus a
						// separator. A null cursor leaves the folder in place, just as a non-zero
						// count does.
						oCursor = oContentResolver.query(
								Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"),
								null,
								DbHelper.buildQuery(14,
										spdInfo.m_strFilePath + File.separator), null, null);
						// only folders without any child items are removed
						if (oCursor != null)
						{
							if (oCursor.getCount() == 0)
							{
								deleteFolder(oSrcPathFile);
							}
						}
					}
					catch (Exception e)
					{
					}
					finally
					{
						if (oCursor != null)
						{
							oCursor.close();
						}
					}
				}
			}
		}

		// The fileMgr rows that query 10 selects are removed first, then every fileMgrDetail row,
		// and only after that are Evernote notes pulled in.
		oContentResolver.delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"),
				DbHelper.buildQuery(10), null);

		// delete all records of fileMgrDetail
		oContentResolver.delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgrDetail"), null, null);

		// The order is receiveAll first and then createMultipleNote, and both run only once the
		// provider rows are cleared.
		EvernoteSyncOperator.getInstance().receiveAll(context);
		EvernoteSyncOperator.getInstance().createMultipleNote(context);
	}

	/**
	 * Deletes depth first, recursing into children before trying the folder itself. An entry that
	 * SpenNoteFile reports as locked is left in place. A directory whose listing is null is left
	 * too, with only a printed stack trace. Each successful delete is reported to
	 * FileDbOperation.deleted. The folder's own delete is tried after every child, and File.delete
	 * returns false while entries remain, so it succeeds only once the folder is empty.
	 */
	public static void deleteFolder(File file)
	{
		if (file.isDirectory())
		{
			File[] fileList = file.listFiles();
			if (fileList == null)
			{
				RuntimeException re = new RuntimeException("fileList is null");
				re.printStackTrace();
			}
			else
			{
				if (fileList.length != 0)
				{
					for (int i = 0; i < fileList.length; i++)
					{
						deleteFolder(fileList[i]);
						if (file.exists() && !SpenNoteFile.isLocked(file.getAbsolutePath()))
						{
							if (file.delete())
							{
								FileDbOperation.deleted(SNote.getInstance().getApplicationContext(), file.getAbsolutePath());
							}
						}
					}
				}
				else
				{
					if (file.exists() && !SpenNoteFile.isLocked(file.getAbsolutePath()))
					{
						if (file.delete())
						{
							FileDbOperation.deleted(SNote.getInstance().getApplicationContext(), file.getAbsolutePath());
						}
					}
				}
			}
		}
		else
		{
			if (file.exists() && !SpenNoteFile.isLocked(file.getAbsolutePath()))
			{
				if (file.delete())
				{
					FileDbOperation.deleted(SNote.getInstance().getApplicationContext(), file.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Takes the Evernote notes in again once the SCloud rows are gone, as the end of
	 * deleteForScloud does.
	 */
	public static void resetSyncState(Context context)
	{
		EvernoteSyncOperator.getInstance().receiveAll(context);
		EvernoteSyncOperator.getInstance().createMultipleNote(context);
	}

	/**
	 * Works like deleteForScloud but keys on the Evernote note GUID and query 5. It skips folder
	 * pruning and ends with DbManager.samsungAccountSigninUpdate instead of pulling in Evernote
	 * notes.
	 */
	public static void deleteForEvernote(Context context, boolean backUpNotes)
	{
		Log.i(TAG, "deleteForEvernote");

		ContentResolver oContentResolver = context.getContentResolver();
		ArrayList<SpdInfoItem> spdList = DbManager.getList(context, DbHelper.buildQuery(5),
				null);
		File oSrcPathFile = null;

		for (SpdInfoItem spdInfo : spdList)
		{

			if (spdInfo != null && spdInfo.m_strFilePath != null && spdInfo.m_strFilePath.length() != 0)
			{
				if (backUpNotes)
				{
					DbManager.convertToLocalFile(context, spdInfo.m_strFilePath);
				}
				else
				{
					// When backUpNotes is false, only a note with a GUID and m_nDirty 0 loses its
					// file. Any other note is left as it is, with no conversion to a local file.
					if (spdInfo.m_strEvernoteSyncNoteGuid != null && spdInfo.m_strEvernoteSyncNoteGuid.length() > 0 && spdInfo.m_nDirty == 0)
					{
						oSrcPathFile = new File(spdInfo.m_strFilePath);
						boolean isDelete = oSrcPathFile.delete();

						if (isDelete)
						{
							FileDbOperation.deleted(context, spdInfo.m_strFilePath);
						}
					}
				}
			}
		}

		// Only fileMgr rows that have a non-empty note_guid and deleted set to 1 are removed;
		// every other fileMgr row stays.
		String strQuery = "note_guid != \"\" AND deleted = 1";
		oContentResolver.delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), strQuery, null);

		// delete all records of fileMgrDetail
		oContentResolver.delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgrDetail"), null, null);
		// This runs last, after both provider deletes.
		DbManager.samsungAccountSigninUpdate(context);
	}
}
