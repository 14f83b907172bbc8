/*
 * Clears locally stored sync data on a worker thread while a progress dialog that cannot be
 * cancelled covers the UI. onPreExecute shows the dialog and doInBackground runs deleteSyncData.
 * Then onPostExecute or onCancelled dismisses the dialog and calls listener.onEvent, so the
 * listener fires whether the task completes or is cancelled. What gets removed depends on
 * syncType, and deleteOnly decides whether matching notes are deleted from disk or turned into
 * local files.
 */
package com.samsung.android.snote.control.ui.settings.sync;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.core.sync.manager.SyncSwitchManager;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.model.provider.SyncType;

import java.io.File;
import java.util.ArrayList;

public final class SyncDeleteTask extends AsyncTask<Void, Void, Boolean> {
	private final SyncType syncType;
	/**
	 * When true, every matching note is converted to a local file instead of deleted, and the
	 * folder cleanup pass is skipped.
	 */
	private final boolean deleteOnly;
	private final EventCallback listener;
	private final Context context;
	/**
	 * Created in onPreExecute. dismissProgressDialog only dismisses it and never clears the
	 * reference.
	 */
	private ProgressDialog progressDialog;

	public SyncDeleteTask(Context context, SyncType syncType, boolean deleteOnly, EventCallback listener) {
		this.context = context;
		this.syncType = syncType;
		this.listener = listener;
		this.deleteOnly = deleteOnly;
	}
	
	/**
	 * Checks both null and isShowing, so onPostExecute and onCancelled can call this whether or
	 * not the dialog is up.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected final void onPreExecute() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(context.getString(R.string.string_in_progress_dot_dot_dot));
			progressDialog.setCancelable(false);
		}
		if (progressDialog != null) {
			progressDialog.show();
		}
		super.onPreExecute();
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		// Runs on the worker thread. onPostExecute does nothing with the result except pass it to
		// super.
		return deleteSyncData();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		dismissProgressDialog();
		if(listener != null){
			listener.onEvent();
		}
		super.onPostExecute(result);
	}

	@Override
	protected final void onCancelled(Boolean result) {
		dismissProgressDialog();
		if(listener != null){
			listener.onEvent();
		}
		super.onCancelled(result);
	}

	/**
	 * Delete Sync data from provider
	 */
	private Boolean deleteSyncData() {
		// Stays false only when syncType matches neither case and falls to default.
		boolean res = false;
		switch (syncType) {
		case SYNC_TYPE_SCLOUD:

			// The SCLOUD case hands all the work to SyncSwitchManager and reports success without
			// checking any outcome.
			SyncSwitchManager.deleteForEvernote(context, deleteOnly);
			res = true;
			break;
		case SYNC_TYPE_EVERNOTE: {
			Logger.info("SyncSwitchManager", "deleteForScloud");
			ContentResolver contentResolver = context.getContentResolver();
			// A null result from the query is treated as having no notes to process.
			ArrayList<NoteMeta> files = DbManager.queryRecords(context,
					NoteSqlBuilder.buildWhereClause(11, true, new String[0]), null);
			ArrayList<String> deletedPaths = new ArrayList<>();
			if (files != null) {
				for (NoteMeta meta : files) {
					// Only records whose path contains CommonUtils.snoteDataDir are handled. Every
					// other record is left untouched.
					if (meta != null && meta.path != null && meta.path.contains(CommonUtils.snoteDataDir)) {
						if (deleteOnly) {
							DbManager.convertToLocalFile(context, meta.path);
							continue;
						}
						// A note is deleted from disk only if its thumbnail is non-empty and its
						// state is 0. Its record is removed only when File.delete succeeds. Any
						// other matching note falls through and is converted to a local file.
						if (meta.thumbnail != null && meta.thumbnail.length() > 0 && meta.state == 0) {
							if (new File(meta.path).delete()) {
								FileDbOperation.removeFileRecord(context, meta.path);
								deletedPaths.add(meta.path);
							}
							continue;
						}
						DbManager.convertToLocalFile(context, meta.path);
					}
				}
			}
			// Passes on only the paths whose files were actually deleted. The list may be empty.
			CommonUtils.notifyDbDeletedList(context, deletedPaths);
			// Folders are pruned only when notes were deleted, not when they were converted.
			if (!deleteOnly) {
				ArrayList<NoteMeta> folders = DbManager.queryRecords(context,
						NoteSqlBuilder.buildSimpleSelection(12), null);
				if (folders != null) {
					for (NoteMeta meta : folders) {
						if (meta != null && meta.path != null && meta.path.contains(CommonUtils.snoteDataDir)) {
							File folder = new File(meta.path);
							// The root folder is never removed. The trailing separator matches the
							// form ROOT_FILE_MANAGER_PATH is compared in.
							if (meta.encrypted && !DbManager.ROOT_FILE_MANAGER_PATH.equals(folder.getAbsolutePath()
									+ File.separator)) {
								Cursor cursor = null;
								try {
									cursor = contentResolver.query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"),
											null,
											NoteSqlBuilder.buildWhereClause(14, true, new String[]{meta.path + File.separator}),
											null, null);
									// remove the folder only when nothing is left inside it
									if (cursor != null && cursor.getCount() == 0) {
										SyncSwitchManager.deleteFolder(folder);
									}
								} catch (Exception e) {
									// skip this folder
								} finally {
									// The cursor is closed in finally, so it is released even when
									// the query or the folder delete throws.
									if (cursor != null) {
										cursor.close();
									}
								}
							}
						}
					}
				}
			}
			// After both passes, fileMgr rows matching selection 10 are deleted and fileMgrDetail
			// is deleted with no selection. Then the sync state is reset and notifyDbTriggered is
			// called.
			contentResolver.delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"),
					NoteSqlBuilder.buildSimpleSelection(10), null);
			contentResolver.delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgrDetail"),
					null, null);
			SyncSwitchManager.resetSyncState(context);
			CommonUtils.notifyDbTriggered(context);
			res = true;
			break;
		}
		default:
			break;
		}
		return res;
	}

}
