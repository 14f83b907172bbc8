/*
 * Handles Samsung account broadcasts for the note app. On sign-out it clears the provider's
 * syncstate rows. If the SCloud S Note sync package is installed and Evernote sync is off, it then
 * starts deleteForRemoveAccount on a background thread to remove synced notes, prune empty
 * folders, clear provider rows and send a refresh. On sign-in it either marks the first
 * SCloud-type account as not syncable or updates the database. On sync-complete it adds or removes
 * database rows for a synced .spd file on a new thread and then broadcasts a local refresh.
 */
package com.samsung.android.snote.control.core.sync.scloud;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;

import java.io.File;
import java.util.ArrayList;

public class ReceiverSignOut extends BroadcastReceiver
{
	private static final String	TAG						= "SignOutReceiver";
	/**
	 * This is the account type that setSyncStatus looks up with AccountManager.getAccountsByType.
	 */
	private static final String	ACCOUNT_SCLOUD			= "com.osp.app.signin";
	/**
	 * checkEnableSnoteSync tests for this package, and both the sign-out cleanup and the sign-in
	 * database update depend on that check.
	 */
	private static final String	SCLOUD_SYNC_SNOTE_PACKAGENAME	= "com.sec.android.sCloudSyncSNote3";

	private static final String	SAMSUNGACCOUNT_SIGNOUT_COMPLETE		= "android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED";
	private static final String	SAMSUNGACCOUNT_SIGNIN_COMPLETE		= "android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED";

	private static final String	SAMSUNGACCOUNT_SYNC_COMPLETE		= "android.intent.action.SNOTE_SYNC_COMPLETE";

	private static final String	SNOTE_AUTHORITY = "com.samsung.android.snoteprovider";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();
		// The threads started below keep running after onReceive returns, so they get the
		// application context rather than the receiver's.
		final Context ctx = context.getApplicationContext();

		if (SAMSUNGACCOUNT_SIGNOUT_COMPLETE.equals(action))
		{
			// The syncstate rows are deleted on every sign-out, before the cleanup check and
			// whatever its result.
			context.getContentResolver().delete(Uri.parse("content://" + SNOTE_AUTHORITY + "/syncstate"), null, null);

			// Cleanup runs only when the sync package is installed and Evernote sync is not set.
			if (checkEnableSnoteSync(ctx) && !SyncUtil.checkEvernoteSyncSetting(ctx))
			{
				Log.e(TAG, "SAMSUNGACCOUNT_SIGNOUT_COMPLETE");
				deleteForRemoveAccount(ctx);
			}
		}
		else if (SAMSUNGACCOUNT_SIGNIN_COMPLETE.equals(action))
		{
			// When SCloud sync is not set, the account is marked not syncable and the database
			// update is skipped.
			if (!SyncUtil.checkScloudSyncSetting(ctx))
			{
				setSyncStatus(ctx);
			}
			else
			{
				if (checkEnableSnoteSync(ctx))
				{
					Log.e(TAG, "SAMSUNGACCOUNT_SIGNIN_COMPLETE");
					DbManager.samsungAccountSigninUpdate(ctx);
				}
			}
		}
		else if (SAMSUNGACCOUNT_SYNC_COMPLETE.equals(action))
		{
			Log.e(TAG, "SAMSUNGACCOUNT_SYNC_COMPLETE");
			// Without a path extra nothing happens. A missing isDelete extra reads as false, so
			// the rows are inserted.
			final String filePath = intent.getStringExtra("path");
			if (filePath != null)
			{
				final boolean isDelete = intent.getBooleanExtra("isDelete", false);
				Log.e(TAG, "SAMSUNGACCOUNT_SYNC_COMPLETE filePath = " + filePath + " isDelete = " + isDelete);

				// The database work runs off the main thread. A path that does not end in .spd is
				// ignored, with no refresh and no media scan.
				new Thread(new Runnable()
				{
					public void run()
					{
						if (filePath.endsWith(".spd"))
						{
							if (isDelete)
							{
								SyncUtil.deleteDbTablesForSync(ctx, filePath);
							}
							else
							{
								SyncUtil.insertDbTablesForSync(ctx, filePath);
							}

							// The refresh goes out through LocalBroadcastManager, so only
							// receivers registered inside this app get it.
							Intent refresh = new Intent();
							refresh.putExtra("isSync", true);
							refresh.setAction("com.samsung.android.snote.REFRESH_FINISH");
							LocalBroadcastManager.getInstance(SNote.getInstance()).sendBroadcast(refresh);

							Common.refreshMediaDb(ctx, filePath);
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Follows the same steps as SyncSwitchManager.deleteForScloud without a backup option, all on
	 * a new thread. It deletes clean synced notes, converts the rest to local files, prunes empty
	 * folders, clears provider rows, and then sends a refresh and a media scan.
	 */
	public void deleteForRemoveAccount(final Context context)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				ContentResolver oContentResolver = context.getContentResolver();
				ArrayList<SpdInfoItem> spdList = DbManager.getList(context, DbHelper.buildQuery(11),
						null);
				File oSrcPathFile = null;
				// This list holds only the paths whose file delete succeeded, and it is handed to
				// Common.sendBroadCastDeleteForStrokeSearch after the loop.
				ArrayList<String> oDeleteList = new ArrayList<String>();

				Log.e(TAG, "deleteForRemoveAccount");

				for (SpdInfoItem spdInfo : spdList)
				{
					if (spdInfo != null && spdInfo.m_strFilePath != null && spdInfo.m_strFilePath.length() != 0)
					{
						// A note's file is deleted when the note has a non-empty SCloud sync value
						// and m_nDirty is 0; dirty or unsynced notes become local files instead.
						if (spdInfo.m_strSCloudSync1 != null && spdInfo.m_strSCloudSync1.length() > 0 && spdInfo.m_nDirty == 0)
						{
							oSrcPathFile = new File(spdInfo.m_strFilePath);
							boolean isDelete = oSrcPathFile.delete();

							if (isDelete)
							{
								FileDbOperation.deleted(context, spdInfo.m_strFilePath);
								oDeleteList.add(spdInfo.m_strFilePath);
							}
						}
						else
						{
							DbManager.convertToLocalFile(context, spdInfo.m_strFilePath);
						}
					}
				}
				// This broadcast is sent once after the loop, even when no delete succeeded and
				// the list is empty.
				Common.sendBroadCastDeleteForStrokeSearch(context, oDeleteList);

				ArrayList<SpdInfoItem> folderList = DbManager.getList(context,
						DbHelper.buildQuery(12), null);
				Cursor oCursor = null;

				for (SpdInfoItem spdInfo : folderList)
				{
					oSrcPathFile = new File(spdInfo.m_strFilePath);

					// The root check compares the plain absolute path with no trailing separator
					// added, unlike SyncSwitchManager.deleteForScloud.
					if (spdInfo.m_bIsFolder && !DbManager.ROOT_FILE_MANAGER_PATH.equals(oSrcPathFile.getAbsolutePath()))
					{
						try
						{
							oCursor = oContentResolver.query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), null,
											DbHelper.buildQuery(14, spdInfo.m_strFilePath + "/"), null, null);
							// A null cursor counts as an empty result, so the folder is deleted in
							// that case too.
							if (oCursor == null || oCursor.getCount() == 0)
							{
								deleteFolder(oSrcPathFile);
							}
						}
						catch (Exception e)
						{
						}
						finally
						{
							if (oCursor != null && !oCursor.isClosed())
							{
								oCursor.close();
							}
						}
					}
				}

				// The provider rows are cleared only after all file work is done. Query 10 selects
				// the fileMgr rows, and every fileMgrDetail row follows.
				oContentResolver.delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"),
						DbHelper.buildQuery(10), null);

				// delete all records of fileMgrDetail
				oContentResolver.delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgrDetail"), null, null);

				Intent refresh = new Intent();
				refresh.putExtra("isSync", true);
				refresh.setAction("com.samsung.android.snote.REFRESH_FINISH");
				LocalBroadcastManager.getInstance(SNote.getInstance()).sendBroadcast(refresh);

				// A null path is passed here because many files may have changed, not a single
				// one.
				Common.refreshMediaDb(context, null);
			}
		}).start();
	}

	/**
	 * Works the same way as SyncSwitchManager.deleteFolder. It deletes depth first, leaves locked
	 * entries, only prints a trace for a null listing, and reports each successful delete to
	 * FileDbOperation.deleted.
	 */
	private void deleteFolder(File file)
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
	 * getApplicationInfo throws NameNotFoundException when the package is absent. In that case
	 * isEnable stays false and the stack trace is printed.
	 */
	public boolean checkEnableSnoteSync(Context context)
	{
		boolean isEnable = false;
		PackageManager packageManager = context.getPackageManager();

		try
		{
			packageManager.getApplicationInfo(SCLOUD_SYNC_SNOTE_PACKAGENAME, PackageManager.GET_META_DATA);
			isEnable = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return isEnable;
	}

	/**
	 * Only the first account returned is changed, and nothing happens when there is no account of
	 * that type. A syncable value of 0 marks that account as not syncable for the snote authority.
	 */
	private void setSyncStatus(Context context)
	{
		AccountManager manager = AccountManager.get(context);
		Account[] accounts = manager.getAccountsByType(ACCOUNT_SCLOUD);

		if (accounts.length > 0)
		{
			ContentResolver.setIsSyncable(accounts[0], SNOTE_AUTHORITY, 0);
		}
	}
}
