/*
 * Keeps the note database in step with changes to note files and folders on disk. Each public
 * method mirrors one event (create, copy, rename, delete, lock, favorite or rescan) onto the main
 * row through DbManager. It also updates the thumbnail, tag and page tables, which are keyed by
 * the same path, and then usually tells EvernoteSyncOperator to upload or delete the note. Rows
 * are built from File metadata plus what the note itself reports, and getFileInfo does the full
 * read of a note's pages. Most methods return one of the int result codes below, and file renames
 * also broadcast ACTION_DB_UPDATED so listeners can follow the path change.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageThumbnailTask;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteSyncOperator;
import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;

import java.io.File;
import java.util.ArrayList;

public class FileDbOperation
{
	/**
	 * Result codes returned by the int methods; GET_FAIL means the source row could not be found
	 * in the database.
	 */
	public static final int FAIL = 0;
	public static final int SUCCESS = 1;
	public static final int FILE_EXIST = 2;
	public static final int FILE_NOT_EXIST = 3;
	public static final int GET_FAIL = 4;
	/**
	 * Broadcast action sent after a file rename, carrying MODE, OLD_PATH and NEW_PATH extras.
	 */
	private static final String ACTION_DB_UPDATED = "com.samsung.android.snote.action.SNOTE_DB_UPDATED";
	/**
	 * Extra-data key whose string array, when present on a note, marks the row as having a voice
	 * record.
	 */
	public static final String VOICE_KEY = "VoiceMemo";

	/**
	 * A null source path sends fileCopy down its branch that opens the new note and indexes it
	 * from scratch.
	 */
	public static int fileCreated(Context a_oContext, String a_strPath, String password)
	{
		return fileCopy(a_oContext, null, a_strPath, password);
	}

	/**
	 * The destination must already exist on disk, or FILE_NOT_EXIST is returned before any
	 * database work. With no source, a fresh row is built from the note's contents. With a source,
	 * the source's row is cloned onto the destination path and its thumbnail, tag and page data
	 * are copied too.
	 */
	public static int fileCopy(Context a_oContext, String a_strSrcPath, String a_strDesPath, String password)
	{
		File oFile = null;

		try
		{
			oFile	= new File(a_strDesPath);

			if(!oFile.exists())
			{
				return FILE_NOT_EXIST;
			}

			// Opening the note can fail; that failure is caught below and reported as FAIL, and
			// the document is closed in the finally block either way.
			if(a_strSrcPath == null)
			{
				SpenNoteDoc notedoc = null;

				try
				{
					if(password == null)
						notedoc = new SpenNoteDoc( a_oContext, a_strDesPath, Common.SCREEN_WIDTH, 0 );
					else
						notedoc = new SpenNoteDoc( a_oContext, a_strDesPath, password, Common.SCREEN_WIDTH, 0 );

					SpdInfoItem	spdinfoitem				= new SpdInfoItem();

					spdinfoitem.m_strFilePath			= oFile.getAbsolutePath();
					spdinfoitem.m_nModifiedTime			= oFile.lastModified();
					spdinfoitem.m_strFolderPath			= oFile.getParent() + "/";
					spdinfoitem.m_bIsFolder				= false;
					spdinfoitem.m_strName				= oFile.getName();
					spdinfoitem.m_nFileSize				= oFile.length();
					spdinfoitem.m_bIsFavorite			= false;
					spdinfoitem.m_bHasTag				= notedoc.hasTaggedPage();
					spdinfoitem.m_nInnerItemCount		= notedoc.getPageCount();
					spdinfoitem.m_bIsLocked				= false;
					spdinfoitem.m_nTemplateType			= -1;
					// A note without a cover image gets cover type 10; otherwise the number parsed
					// from the cover file name is used.
					String coverImagePath = notedoc.getCoverImagePath();
					if(coverImagePath == null)
						spdinfoitem.m_nCoverType				= 10;
					else
						spdinfoitem.m_nCoverType = getCoverIndex(coverImagePath);

					// The new row's order count is the count of rows found for its parent folder,
					// so a note added beside 4 existing entries gets 4. Both branches below store
					// that same count.
					int childcount	= DbManager.getCount(a_oContext, DbHelper.buildQuery(1, spdinfoitem.m_strFolderPath) );
					if(childcount == 0)
					{
						spdinfoitem.m_nChangeOrderCount = 0;
					}
					else
					{
						spdinfoitem.m_nChangeOrderCount = childcount;
					}

					DbManager.insert( a_oContext, spdinfoitem );
					EvernoteSyncOperator.getInstance().uploadNote(a_oContext, spdinfoitem.m_strFilePath, false, false);

				}
				catch(Exception e)
				{
					e.printStackTrace();
					return FAIL;
				}
				finally
				{
					if( notedoc != null )
						try{	notedoc.close();	}catch(Exception e)	{e.printStackTrace();}
				}
			}
			else
			{
				// The source row is reused as is, so columns such as favorite, lock and cover
				// carry over, and only the path, name, folder and time are repointed. A stale row
				// at the destination is removed first. That removal has already happened when
				// GET_FAIL is returned for a missing source.
				SpdInfoItem	spdInfoItem	= DbManager.get( a_oContext, DbHelper.buildQuery(3, a_strSrcPath) );
				SpdInfoItem dstInfoItem = DbManager.get( a_oContext, DbHelper.buildQuery(3, a_strDesPath) );
				if(dstInfoItem != null)
				{
					DbManager.delete(a_oContext, a_strDesPath);
				}

				if(spdInfoItem == null)
				{
					return GET_FAIL;
				}
				else
				{
					spdInfoItem.m_strFilePath	= oFile.getAbsolutePath();
					spdInfoItem.m_nModifiedTime	= oFile.lastModified();
					spdInfoItem.m_strFolderPath	= oFile.getParent() + "/";
					spdInfoItem.m_strName		= oFile.getName();

					int childcount			= DbManager.getCount(a_oContext, DbHelper.buildQuery(1, spdInfoItem.m_strFolderPath) );
					if(childcount == 0)
						spdInfoItem.m_nChangeOrderCount = 0;
					else
						spdInfoItem.m_nChangeOrderCount = childcount;

					DbManager.insert( a_oContext, spdInfoItem );

					// Companion data is copied only after the new main row exists; the page copy
					// takes the source and destination as a two-element array.
					ThumbDbManager.renameThumbnail( a_oContext, a_strSrcPath, a_strDesPath, true );
					TagDbManager.insertTagNote( a_oContext, a_strDesPath, null );
					PageDbManager.copyNote( a_oContext, new String[]{ a_strSrcPath, a_strDesPath } );

					EvernoteSyncOperator.getInstance().uploadNote(a_oContext, spdInfoItem.m_strFilePath, false, false);
				}
			}

		}
		catch(RuntimeException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return SUCCESS;
	}

	/**
	 * Moves a note's row and companion data from the old path to the new one. An existing row at
	 * the new path is fully removed first through deleted(), which also drops its thumbnails,
	 * tags, pages and Evernote copy.
	 */
	public static int fileRenamed(Context a_oContext, String a_strOldPath, String a_strPATH)
	{
		String	strOldPRFPath	= a_strOldPath;
		File	oNewFile		= new File(a_strPATH);
		SpdInfoItem	spdItem		= DbManager.get( a_oContext, DbHelper.buildQuery(3, a_strOldPath) );
		SpdInfoItem newItem		= DbManager.get( a_oContext, DbHelper.buildQuery(3, a_strPATH) );
		if( newItem != null )
		{
			deleted(a_oContext, a_strPATH);
		}

		if(spdItem != null)
		{
			spdItem.m_strName			= oNewFile.getName();
			spdItem.m_strFilePath		= a_strPATH;
			spdItem.m_strFolderPath		= oNewFile.getParent() + "/";
			// With Evernote sync on, the row is updated in place. With sync off, rows whose
			// account type is "com.osp.app.signin" are deleted and reinserted under the new path
			// instead of updated.
			if(SyncUtil.checkEvernoteSyncSetting(a_oContext)){
				DbManager.update(a_oContext, spdItem, a_strOldPath);
			}
			else {
				if("com.osp.app.signin".equals(spdItem.m_strSCloudAccountType))
				{
					DbManager.delete(a_oContext, a_strOldPath);
					DbManager.insert(a_oContext, spdItem);
				}
				else
					DbManager.update(a_oContext, spdItem, a_strOldPath);
			}

			ThumbDbManager.renameThumbnail( a_oContext, strOldPRFPath, a_strPATH, false );
			TagDbManager.renameTagNote( a_oContext, strOldPRFPath, a_strPATH, null );
			PageDbManager.renamePageNote( a_oContext, strOldPRFPath, a_strPATH, null );
			// The upload is called with its first flag true here, unlike the create and copy
			// paths.
			EvernoteSyncOperator.getInstance().uploadNote(a_oContext, spdItem.m_strFilePath, true, false);
		}
		else
		{
			// Any row at the new path has already been deleted by the time GET_FAIL is returned,
			// and no broadcast is sent.
			return GET_FAIL;
		}

		Intent intent = new Intent();
		intent.setAction(ACTION_DB_UPDATED);
		intent.putExtra("MODE", "RENAME");
		intent.putExtra("OLD_PATH", a_strOldPath);
		intent.putExtra("NEW_PATH", a_strPATH);

		a_oContext.sendBroadcast(intent);

		return SUCCESS;
	}

	/**
	 * Same rename as fileRenamed, with three differences: a row at the new path is removed only
	 * from the main table, the sync setting is not consulted, and nothing is uploaded to Evernote.
	 * The rename broadcast is still sent.
	 */
	public static int fileRenamedForEvernote(Context a_oContext, String a_strOldPath, String a_strPATH)
	{
		String		strOldPRFPath		= a_strOldPath;
		File		oNewFile			= new File(a_strPATH);
		SpdInfoItem	spdItem				= DbManager.get( a_oContext, DbHelper.buildQuery(3, a_strOldPath) );
		SpdInfoItem newItem				= DbManager.get( a_oContext, DbHelper.buildQuery(3, a_strPATH) );
		if( newItem != null )
		{
			DbManager.delete(a_oContext, a_strPATH);
		}

		if(spdItem != null)
		{
			spdItem.m_strName			= oNewFile.getName();
			spdItem.m_strFilePath		= a_strPATH;
			spdItem.m_strFolderPath		= oNewFile.getParent() + "/";
			if("com.osp.app.signin".equals(spdItem.m_strSCloudAccountType))
			{
				DbManager.delete(a_oContext, a_strOldPath);
				DbManager.insert(a_oContext, spdItem);
			}
			else
				DbManager.update(a_oContext, spdItem, a_strOldPath);

			ThumbDbManager.renameThumbnail( a_oContext, strOldPRFPath, a_strPATH, false );
			TagDbManager.renameTagNote( a_oContext, strOldPRFPath, a_strPATH, null );
			PageDbManager.renamePageNote( a_oContext, strOldPRFPath, a_strPATH, null );
		}
		else
		{
			return GET_FAIL;
		}

		Intent intent = new Intent();
		intent.setAction(ACTION_DB_UPDATED);
		intent.putExtra("MODE", "RENAME");
		intent.putExtra("OLD_PATH", a_strOldPath);
		intent.putExtra("NEW_PATH", a_strPATH);

		a_oContext.sendBroadcast(intent);

		return SUCCESS;
	}

	/**
	 * A null source makes folderCopy insert a plain folder row with no account fields.
	 */
	public static int folderCreated(Context a_oContext, String a_strPath)
	{
		return folderCopy(a_oContext, null, a_strPath);
	}

	/**
	 * Builds a folder row for the destination, which must exist on disk. Exceptions are printed
	 * and still reported as SUCCESS, while a missing source row yields GET_FAIL after any stale
	 * destination row has been removed.
	 */
	public static int folderCopy(Context a_oContext, String a_strSrcPath, String a_strDesPath)
	{
		File oFile = new File(a_strDesPath);

		try
		{
			if(!oFile.exists())
			{
				return FILE_NOT_EXIST;
			}

			SpdInfoItem dstItem = DbManager.get( a_oContext, DbHelper.buildQuery(3, a_strDesPath) );
			if(dstItem != null)
			{
				DbManager.delete(a_oContext, a_strDesPath);
			}

			// The sibling list decides the order count. With 3 siblings whose counts are 2, 5 and
			// 7 the count is 3; if any sibling has count 0 it becomes -1. A null list gives 0.
			ArrayList<SpdInfoItem> fileInfoList = DbManager.getList(a_oContext, DbHelper.buildQuery(1, oFile.getParent() + "/"), DbHelper.buildSortQuery(1, 0, 0));
			SpdInfoItem spdInfoItem = new SpdInfoItem();

			spdInfoItem.m_strFilePath			= oFile.getAbsolutePath();
			spdInfoItem.m_nModifiedTime			= oFile.lastModified();
			spdInfoItem.m_strFolderPath			= oFile.getParent() + "/";
			spdInfoItem.m_bIsFolder				= true;
			spdInfoItem.m_strName				= oFile.getName();
			spdInfoItem.m_nFileSize				= 0;
			spdInfoItem.m_bIsFavorite			= false;
			spdInfoItem.m_bHasTag				= false;
			spdInfoItem.m_bHasVoiceRecord		= false;
			spdInfoItem.m_nCoverType			= -1;
			spdInfoItem.m_nTemplateType			= -1;

			if(fileInfoList != null)
			{
				spdInfoItem.m_nChangeOrderCount	= fileInfoList.size();

				for(int i=0; i<fileInfoList.size(); i++)
				{
					if(fileInfoList.get(i).m_nChangeOrderCount == 0)
					{
						spdInfoItem.m_nChangeOrderCount				= -1;
						break;
					}
				}
			}
			else
			{
				spdInfoItem.m_nChangeOrderCount	= 0;
			}

			// A copied folder takes the source row's account type and name and is inserted with
			// the extra true flag. A created folder is inserted only if no row exists for its
			// absolute path.
			if(a_strSrcPath != null)
			{
				SpdInfoItem spdItem = DbManager.get(a_oContext, DbHelper.buildQuery(3, a_strSrcPath));
				if(spdItem == null)
					return GET_FAIL;
				else
				{
					spdInfoItem.m_strSCloudAccountType	= spdItem.m_strSCloudAccountType;
					spdInfoItem.m_strSCloudAccountName	= spdItem.m_strSCloudAccountName;

					DbManager.insert( a_oContext, spdInfoItem, true );
				}
			}
			else
			{
				SpdInfoItem spdItem	= DbManager.get(a_oContext, DbHelper.buildQuery(3, spdInfoItem.m_strFilePath));
				if(spdItem == null)
					DbManager.insert( a_oContext, spdInfoItem );
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return SUCCESS;
	}

	/**
	 * Repoints the folder's own row and every row found beneath it from the old path prefix to the
	 * new one. No broadcast is sent. The folder's row is appended last, so its descendants are
	 * rewritten first.
	 */
	public static int folderRenamed(Context a_oContext, String a_strOldPath, String a_strPATH)
	{
		SpdInfoItem srcItem = DbManager.get( a_oContext, DbHelper.buildQuery(3, a_strOldPath) );
		SpdInfoItem newItem = DbManager.get( a_oContext, DbHelper.buildQuery(3, a_strPATH) );
		if( newItem != null )
		{
			DbManager.delete(a_oContext, a_strPATH);
		}

		// The lookup uses the old path with a trailing slash, so a sibling such as "/a/notes2" is
		// not matched when "/a/notes" is renamed.
		ArrayList<SpdInfoItem> spdItemList = DbManager.getList( a_oContext, DbHelper.buildQuery(2, a_strOldPath + "/"), null );
		if( srcItem != null )
			spdItemList.add(srcItem);

		for( SpdInfoItem spdItem : spdItemList )
		{
			String strOldPath = spdItem.m_strFilePath;
			// For the renamed folder itself, the name and parent folder are cut from the new path
			// at its last slash.
			if( spdItem.m_strFilePath.equals(a_strOldPath) )
			{
				spdItem.m_strName	= a_strPATH.substring(a_strPATH.lastIndexOf("/") + 1);
				spdItem.m_strFilePath	= a_strPATH;
				spdItem.m_strFolderPath	= spdItem.m_strFilePath.substring(0, spdItem.m_strFilePath.lastIndexOf("/") + 1);
			}
			else
			{
				// Descendants keep their name and swap only the prefix. For "/a/notes" renamed to
				// "/a/work", the row "/a/notes/x/b.spd" becomes "/a/work/x/b.spd" with folder path
				// "/a/work/x/".
				spdItem.m_strFilePath		= a_strPATH + strOldPath.substring(a_strOldPath.length());
				spdItem.m_strFolderPath		= spdItem.m_strFilePath.substring(0, spdItem.m_strFilePath.lastIndexOf("/") + 1);
			}
			if(SyncUtil.checkEvernoteSyncSetting(a_oContext)){
				DbManager.update(a_oContext, spdItem, strOldPath);
			}
			else {
				if("com.osp.app.signin".equals(spdItem.m_strSCloudAccountType))
				{
					DbManager.delete(a_oContext, strOldPath);
					DbManager.insert(a_oContext, spdItem);
				}
				else
					DbManager.update(a_oContext, spdItem, strOldPath);
			}

			// Only note rows have thumbnails, tags and pages to move and a note to upload; nested
			// folder rows get just the main row change.
			if( spdItem.m_bIsFolder == false )
			{
				ThumbDbManager.renameThumbnail( a_oContext, strOldPath, spdItem.m_strFilePath, false );
				TagDbManager.renameTagNote( a_oContext, strOldPath, spdItem.m_strFilePath, null );
				PageDbManager.renamePageNote( a_oContext, strOldPath, spdItem.m_strFilePath, null );
				EvernoteSyncOperator.getInstance().uploadNote(a_oContext, spdItem.m_strFilePath, true, false);
			}
		}

		return SUCCESS;
	}

	/**
	 * A null path returns FAIL without touching the database. Otherwise the main row, thumbnails,
	 * tags and pages are removed, and the Evernote copy is deleted.
	 */
	public static int deleted(Context a_oContext, String a_strPath)
	{
		if(a_strPath != null)
		{
			DbManager.delete(a_oContext, a_strPath);
			ThumbDbManager.deleteWithFile(a_oContext, a_strPath, null);
			TagDbManager.deleteTagNote( a_oContext, a_strPath );
			PageDbManager.deletePageNote( a_oContext, a_strPath );
			EvernoteSyncOperator.getInstance().deleteNote(a_oContext, a_strPath);
		}
		else return FAIL;

		return SUCCESS;
	}

	/**
	 * Always returns SUCCESS; whether any row matched the path is not checked.
	 */
	public static int updateChangeOrder(Context a_oContext, String a_strPath, int order)
	{
		ContentValues	oValues	= new ContentValues();

		oValues.put("ChangeOrder", order);
		// Double the quotes so the path cannot break out of the quoted literal
		String strPath = a_strPath != null ? a_strPath.replace("\"", "\"\"") : null;
		DbManager.updateChangeOrder(a_oContext, oValues, "path = "+"\""+strPath+"\"");

		return SUCCESS;
	}

	/**
	 * A path with no row reads as unlocked.
	 */
	public static boolean isLockedFile(Context a_oContext, String a_strPath)
	{
		SpdInfoItem spdItem = DbManager.get( a_oContext, DbHelper.buildQuery(3, a_strPath) );
		return spdItem != null ? spdItem.m_bIsLocked : false;
	}

	/**
	 * Evernote follows the lock state only when the database change succeeds. Locking deletes the
	 * synced copy and unlocking uploads it again; otherwise false is returned and Evernote is left
	 * alone.
	 */
	public static boolean fileLock(Context a_oContext, String a_strPath, boolean lock, Handler handler)
	{
		if(lock)
		{
			if(DbManager.setLock(a_oContext, a_strPath))
			{
				EvernoteSyncOperator.getInstance().deleteNote(a_oContext, a_strPath);
				return true;
			}
		}
		else
		{
			if(DbManager.setUnLock(a_oContext, a_strPath, handler))
			{
				EvernoteSyncOperator.getInstance().uploadNote(a_oContext, a_strPath, false, false);
				return true;
			}
		}

		return false;
	}

	/**
	 * The note is uploaded again only when the favorite flag was actually stored.
	 */
	public static boolean fileFavorite(Context a_oContext, String a_strPath, boolean favorite)
	{
		if(DbManager.setFavorite(a_oContext, a_strPath, favorite))
		{
			EvernoteSyncOperator.getInstance().uploadNote(a_oContext, a_strPath, false, false);
			return true;
		}

		return false;
	}

	/**
	 * Adds a row only when the lookup built from code 13 finds none. The row is built from disk as
	 * a folder or a note, uploaded, and for notes the given Evernote GUID is stored in the
	 * EvernoteId column. A path that no longer exists yields a null item and nothing is inserted.
	 */
	public static void insertDB(Context a_oContext, String a_strPath, String a_sGuid)
	{
		SpdInfoItem	snbItem	= DbManager.get(a_oContext, DbHelper.buildQuery(13, a_strPath));
		if(snbItem == null)
		{
			File			oFile		= new File(a_strPath);
			SpdInfoItem		oLocalItem	= null;

			if(oFile.isDirectory()) oLocalItem	= getFolderInfo(oFile);
			else oLocalItem	= getFileInfo(a_oContext, oFile);

			if(oLocalItem != null)
			{
				int childcount = DbManager.getCount(a_oContext, DbHelper.buildQuery(1, oLocalItem.m_strFolderPath) );
				if(childcount == 0)
				{
					oLocalItem.m_nChangeOrderCount	= 0;
				}
				else
				{
					oLocalItem.m_nChangeOrderCount = childcount;
				}

				DbManager.insert( a_oContext, oLocalItem);
				EvernoteSyncOperator.getInstance().uploadNote(a_oContext, oLocalItem.m_strFilePath, false, false);

				if(!oFile.isDirectory() && a_sGuid != null)
				{
					android.content.ContentValues values = new android.content.ContentValues();
					values.put("EvernoteId", a_sGuid);
					DbManager.updateValue(a_oContext, values, DbHelper.buildQuery(3, a_strPath));
				}
			}
		}
	}

	/**
	 * Rebuilds the item from disk and writes only the columns that makeUpdateContentValues reports
	 * as differing from the stored item. The note is uploaded only when at least one column
	 * changed. A null stored item skips the write. For notes, getFileInfo has still saved covers,
	 * pages, tags and thumbnails by then.
	 */
	public static void updateDB(Context a_oContext, String a_strPath, SpdInfoItem a_oDBItem)
	{
		File			oFile		= new File(a_strPath);
		SpdInfoItem		oLocalItem	= null;

		if(oFile.isDirectory()) oLocalItem	= getFolderInfo(oFile);
		else oLocalItem	= getFileInfo(a_oContext, oFile);

		if(oLocalItem != null)
		{
			int childcount = DbManager.getCount(a_oContext, DbHelper.buildQuery(1, oLocalItem.m_strFolderPath) );
			if(childcount == 0)
			{
				oLocalItem.m_nChangeOrderCount	= 0;
			}
			else
			{
				oLocalItem.m_nChangeOrderCount = childcount;
			}

			if(a_oDBItem != null)
			{
				android.content.ContentValues oValue = a_oDBItem.makeUpdateContentValues( oLocalItem );
				if( !oValue.keySet().isEmpty() )
				{
					DbManager.updateValue(a_oContext, oValue, DbHelper.buildQuery(3, oLocalItem.m_strFilePath));
					EvernoteSyncOperator.getInstance().uploadNote(a_oContext, oLocalItem.m_strFilePath, false, false);
				}
			}
		}
	}

	/**
	 * Builds a folder item from File metadata alone; the order count, cover type and account
	 * fields are left at the item's defaults.
	 */
	public static SpdInfoItem getFolderInfo(File a_oFile)
	{
		SpdInfoItem	oItem			= new SpdInfoItem();
		oItem.m_strFilePath			= a_oFile.getAbsolutePath();
		oItem.m_nModifiedTime		= a_oFile.lastModified();
		oItem.m_strFolderPath		= a_oFile.getParent() + "/";
		oItem.m_strName				= a_oFile.getName();
		oItem.m_bIsFolder			= true;
		oItem.m_nFileSize			= 0;
		oItem.m_bIsFavorite			= false;
		oItem.m_bIsLocked			= false;
		oItem.m_bHasTag				= false;

		return oItem;
	}

	/**
	 * Static synchronized, so calls from all threads are serialized on the class, one note at a
	 * time. Returns null for a missing file. Otherwise it returns an item whose detail depends on
	 * the note's state, and it writes cover, page, tag and thumbnail data as a side effect.
	 */
	public synchronized static SpdInfoItem getFileInfo(Context a_oContext, File a_oFile)
	{
		if( !a_oFile.exists() )
			return null;

		Log.e("FileDbOperation", "getFileInfo start file : " + a_oFile.getAbsolutePath());

		SpdInfoItem	oItem			= new SpdInfoItem();
		oItem.m_strFilePath			= a_oFile.getAbsolutePath();
		oItem.m_nModifiedTime		= a_oFile.lastModified();
		oItem.m_strFolderPath		= a_oFile.getParent() + "/";
		oItem.m_strName				= a_oFile.getName();
		oItem.m_bIsFolder			= false;
		oItem.m_nFileSize			= a_oFile.length();
		
		Log.d("FileDbOperation", "getFileInfo path = " + oItem.m_strFilePath);

		if( SpenNoteFile.isFavorite( a_oFile.getAbsolutePath() ) )
			oItem.m_bIsFavorite		= true;

		String coverPath			= SpenNoteFile.getCoverImagePath(a_oContext, a_oFile.getAbsolutePath());
		// A cover name whose part before the first underscore is not a number makes the parse
		// throw; this call is outside any try, so the exception reaches the caller.
		oItem.m_nCoverType			= getCoverIndex(coverPath);

		// For a locked note only the cover is saved. The note is not opened, so the page count,
		// tag and voice fields keep their defaults.
		if( SpenNoteFile.isLocked( a_oFile.getAbsolutePath() ) )
		{
			oItem.m_bIsLocked = true;

			if(coverPath != null)
			{
				Bitmap coverImg  = BitmapFactory.decodeFile(coverPath);
				if(coverPath != null)
					ThumbDbManager.saveCover( a_oContext, oItem.m_strFilePath, coverImg , oItem.m_nInnerItemCount);
			}
		}
		else if( !SpenNoteFile.isValid( a_oFile.getAbsolutePath() ) )
		{
			// An invalid note is returned with only its file metadata, favorite flag and cover
			// type filled in; nothing is written to the other tables.
			Log.i("FileDbOperation", "getFileInfo Note file is not valid");

			return oItem;
		}
		else
		{
			SpenCapturePage capturePage	= new SpenCapturePage(a_oContext);
			SpenNoteDoc 	notedoc	= null;

			try
			{
				notedoc	= new SpenNoteDoc(a_oContext, a_oFile.getAbsolutePath(), Common.SCREEN_WIDTH, 0 );

				Bitmap coverImg =null;
				String imgPath = notedoc.getCoverImagePath();

				if(imgPath != null)
				{
					coverImg  = BitmapFactory.decodeFile(imgPath);
				}

				oItem.m_bHasTag				= notedoc.hasTaggedPage();
				oItem.m_nInnerItemCount		= notedoc.getPageCount();

				if(notedoc.getExtraDataStringArray(VOICE_KEY) != null)
					oItem.m_bHasVoiceRecord	= true;

				ThumbDbManager.saveCover(a_oContext, oItem.m_strFilePath, coverImg, oItem.m_nInnerItemCount);

				// Each page gets its page row, tag rows and, when capture succeeds, a thumbnail
				// stored under its index. An exception part-way stops the loop, and the partly
				// filled item is still returned.
				for(int i=0; i<oItem.m_nInnerItemCount; i++)
				{
					SpenPageDoc pageDoc = notedoc.getPage(i);

					PageDbManager.insertPageNote(a_oContext, pageDoc, oItem.m_strFilePath, i);
					TagDbManager.insertTagNote(a_oContext, pageDoc, oItem.m_strFilePath, i);

					Bitmap bitmap = PageThumbnailTask.getPageThumbnailSync( capturePage, pageDoc );
					if(bitmap != null)
					{
						ThumbDbManager.saveThumb(a_oContext, oItem.m_strFilePath, bitmap, i);
					}

				}
				Log.e("FileDbOperation", "getFileInfo end");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if( capturePage != null )
				{
					// The capture page is detached from the page document before it is closed, and
					// only then is the note closed.
					capturePage.setPageDoc(null);
					capturePage.close();
				}

				if( notedoc != null )
					try { notedoc.close(); }catch(Exception e) { e.printStackTrace(); }
			}
		}

		return oItem;
	}

	// The cover index is the number in front of the first '_' of the cover image name
	private static int getCoverIndex(String a_strCoverPath)
	{
		int nIndex			= 0;

		// A null path gives 0. A name with no underscore, or one that starts with an underscore,
		// also gives 0, since the match must come after the first character. For
		// "/covers/3_blue.png" the name "3_blue.png" yields "3", so the result is 3.
		if(a_strCoverPath == null)
		{
			nIndex	= 0;
		}
		else
		{
			nIndex	= 10;
			String strImageName	= a_strCoverPath.substring(a_strCoverPath.lastIndexOf('/') + 1, a_strCoverPath.length());
			if(strImageName.indexOf('_') > 0)
			{
				String strIndex = strImageName.substring(0, strImageName.indexOf('_'));
				nIndex		= Integer.parseInt(strIndex);
			}
			else if(strImageName != null)
				nIndex	= 0;
		}

		return nIndex;
	}

	/**
	 * Registers a row for an existing file with the caller's cover type, without opening the note.
	 * Tag state, page count and voice flag stay at defaults, and nothing is uploaded to Evernote.
	 * A null or missing path gives FILE_NOT_EXIST.
	 */
	public static int dummyCreated(Context a_oContext, String a_strPath, int nCoverType)
	{
		if( a_strPath != null )
		{
			File oFile = new File(a_strPath);

			if( oFile.exists() )
			{
				SpdInfoItem spdinfoitem = new SpdInfoItem();

				spdinfoitem.m_strFilePath			= oFile.getAbsolutePath();
				spdinfoitem.m_nModifiedTime			= oFile.lastModified();
				spdinfoitem.m_strFolderPath			= oFile.getParent() + "/";
				spdinfoitem.m_bIsFolder				= false;
				spdinfoitem.m_strName				= oFile.getName();
				spdinfoitem.m_nFileSize				= oFile.length();
				spdinfoitem.m_bIsFavorite			= false;
				spdinfoitem.m_bIsLocked				= false;
				spdinfoitem.m_nTemplateType			= -1;
				spdinfoitem.m_nCoverType			= nCoverType;

				int childcount						= DbManager.getCount(a_oContext, DbHelper.buildQuery(1, spdinfoitem.m_strFolderPath) );
				if(childcount == 0)
				{
					spdinfoitem.m_nChangeOrderCount = 0;
				}
				else
				{
					spdinfoitem.m_nChangeOrderCount = childcount;
				}

				DbManager.insert( a_oContext, spdinfoitem );
			}
			else
			{
				return FILE_NOT_EXIST;
			}
		}
		else
		{
			return FILE_NOT_EXIST;
		}

		return SUCCESS;
	}
}
