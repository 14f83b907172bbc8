/*
 * Applies Evernote sync results to local .spd note files and to the note provider's database. Each
 * incoming intent carries a list of bundles, and each bundle's note_type selects whether a note is
 * created, updated or deleted locally. Note metadata comes from a JSON string that is parsed into
 * an SpdInfoItem, and existing notes are looked up by guid among rows not marked deleted. File
 * content is copied from content URIs whose MIME type is application/spd, and the provider row and
 * sync tables are then written for the note's path. One local broadcast follows each processed
 * list, so listeners can refresh.
 */
package com.samsung.android.snote.control.core.sync.evernote;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * As an IntentService, intents are handled one at a time on a worker thread, so the handlers below
 * never run concurrently within this service.
 */
public class EvernoteDownloadService extends IntentService {
	private static String TAG = "EvernoteDownloadService";
	public EvernoteDownloadService() {
		super("EvernoteDownloadService");
	}

	/**
	 * String.valueOf turns a null guid into the text "null" instead of throwing. sqlEscapeString
	 * wraps the value in single quotes and doubles any inner quote, so ab'c becomes 'ab''c' and
	 * can be placed directly into a selection string.
	 */
	private static String quoteSqlString(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(TAG, "EVERNOTE_UPDATED");
		// Without a bundle_list extra nothing is processed and no refresh broadcast is sent.
		ArrayList<Bundle> bundleList = intent.getParcelableArrayListExtra("bundle_list");
		if(bundleList != null) {
			Log.i(TAG, "EVERNOTE_UPDATED bundle size = " + bundleList.size());
			for(Bundle bundle : bundleList) {
				// Values 1, 2 and 3 mean new, update and delete; the default 0 and any other value
				// skip the bundle.
				int notetype = bundle.getInt("note_type", 0);
				if(notetype == 1) {
					// new
					newDownloadNote(SNote.getInstance(), bundle);
				} else if(notetype == 2) {
					String old_guid = bundle.getString("old_guid");
					String guid = bundle.getString("guid");
					// An update is applied only when the current guid equals old_guid; a bundle
					// whose guid changed is skipped.
					if(guid.equals(old_guid)) {
						// update
						Log.e(TAG, "Updated download from Evernote");
						// The application instance from SNote is passed as the context to each
						// handler, not this service.
						updatedDownLoadNote(SNote.getInstance(), bundle);
					}
				} else if(notetype == 3) {
					// delete
					deleteDownloadNote(SNote.getInstance(), bundle);
				}
			}
			// send broadcast
			Intent refresh = new Intent();
			// Sent once after the whole list, even when no bundle led to any change.
			refresh.putExtra("isSync", true);
			refresh.setAction("com.samsung.android.snote.REFRESH_FINISH");
			LocalBroadcastManager.getInstance(SNote.getInstance()).sendBroadcast(refresh);
		}
	}
	
	/**
	 * Handles a note updated on Evernote.
	 * 
	 * @param context
	 * @param bundle
	 */
	private void updatedDownLoadNote(Context context, Bundle bundle) {
		String old_guid = bundle.getString("old_guid");
		String guid = bundle.getString("guid");
		int usn = bundle.getInt("usn", 0);
		String linkednotebookguid = bundle.getString("linked_notebook_guid");
		boolean editable = bundle.getBoolean("is_editable", false);
		String hash = bundle.getString("hash");
		ArrayList<Uri>  uriList= bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
		String json = bundle.getString("NOTEAPPDATA_VALUE");
		Log.i(TAG, "old_guid = " + old_guid);
		Log.i(TAG, "guid = " + guid);
		Log.i(TAG, "usn = " + usn );
		Log.i(TAG, "linkednotebookguid = " + linkednotebookguid);
		Log.i(TAG, "editable = " + editable);
		Log.i(TAG, "hash = " + hash);
		
		// The parsed item supplies the target folder, file path and name; if parsing yields null,
		// the bundle causes no change.
		SpdInfoItem newItem = SyncUtil.getJsonMetaData(json);
		if(newItem != null) {
			// Matches the live row for this guid, ignoring rows flagged deleted.
			String selection = "note_guid" + " = " + quoteSqlString(guid) + " AND " + "deleted"
					+ " = " + "0";
			SpdInfoItem oldItem = DbManager.get(context, selection);
			// No live row exists, so the note is created the same way newDownloadNote does it,
			// with a collision-free file name.
			if(oldItem == null) {
				// something wrong
				Log.i(TAG, "updatedDownLoadNote no DB. something wrong!!!"); 
				if(uriList != null && !uriList.isEmpty()) {
					Log.i(TAG, "uriList size = " + uriList.size());
					for(Uri uri : uriList) {
						if("application/spd".equals(context.getContentResolver().getType(uri))) {
							try {
								try {
									// Each matching URI waits 200 ms before its copy; an interrupt
									// is only logged and the copy still goes ahead.
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								File folder = new File(newItem.m_strFolderPath);
								SyncUtil.makeDestinationFolder(folder);
								Log.i(TAG, "uriList = " + uri.toString());
								final InputStream ip = context.getContentResolver().openInputStream(uri);
								String filename = newItem.m_strFilePath;
								File newfile = new File(filename);
								if(newfile.exists()) {
									int nNum = 0;
									// Drops the last four characters (".spd") and appends a
									// counter until a free name is found. Example: if /n/Memo.spd
									// and /n/Memo(1).spd exist, the loop tries Memo(1).spd, then
									// stops at /n/Memo(2).spd.
									String strTmpPath = filename.substring(0, filename.length() - ("spd".length() + 1)); // -1` is '.'
									while (true) {
										nNum++;
										if (newfile.exists()) {
											String strPostfixFileName = "(" + nNum + ")" + ".spd";
											String strNewPath = strTmpPath + strPostfixFileName;
											newfile = new File(strNewPath);
											continue;
										}
										break;
									}
									// The item must carry the actual file written, so the inserted
									// row and the sync tables refer to the renamed file.
									newItem.m_strFilePath = newfile.getAbsolutePath();
									newItem.m_strName = newfile.getName();
								}
								SyncUtil.copyFile(ip, newfile);
								newItem.m_strEvernoteSyncNoteGuid = guid;
								newItem.m_nEvernoteSyncEditible = editable;
								newItem.m_strEvernoteSyncHash = hash;
								newItem.m_nEvernoteSyncUsn = usn;
								newItem.m_strEvernoteSyncLinkedNotebookGuid = linkednotebookguid;
								ContentValues oValue = SyncUtil.makeUpdateContentValuesForEvernote(newItem);
								context.getContentResolver().insert(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), oValue);
								// Sync tables are keyed by the final file path, so this runs after
								// the path may have been changed above.
								SyncUtil.insertDbTablesForSync(context, newItem.m_strFilePath);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
					// The media database is refreshed once after all URIs, and only when the list
					// was non-empty.
					Common.refreshMediaDb(context, null);
				}
			} else {
				// update case
				Log.i(TAG, "updatedDownLoadNote ok");
				// Same path on both sides means the file only needs new content, and the hash
				// decides whether it changed.
				if(newItem.m_strFilePath.equals(oldItem.m_strFilePath)) {
					// file path and file name are not changed
					// only need to check whether hash is changed or not
					if(oldItem.m_strEvernoteSyncHash.equals(hash)) {
						Log.i(TAG, "updatedDownLoadNote no changes");
					} else {
						Log.i(TAG, "updatedDownLoadNote note updated");
						if(uriList != null && !uriList.isEmpty()) {
							for(Uri uri : uriList) {
								if("application/spd".equals(context.getContentResolver().getType(uri))) {
									try {
										try {
											Thread.sleep(200);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										Log.i(TAG, "uriList size = " + uriList.size());
										
										File folder = new File(newItem.m_strFolderPath);
										SyncUtil.makeDestinationFolder(folder);
										final InputStream ip = context.getContentResolver().openInputStream(uri);
										// Content overwrites the existing file in place; no
										// collision renaming is needed because the file belongs to
										// this note.
										String filename = oldItem.m_strFilePath;
										File newfile = new File(filename);

										SyncUtil.copyFile(ip, newfile);
										newItem.m_strEvernoteSyncNoteGuid = guid;
										newItem.m_nEvernoteSyncEditible = editable;
										newItem.m_strEvernoteSyncHash = hash;
										newItem.m_nEvernoteSyncUsn = usn;
										newItem.m_strEvernoteSyncLinkedNotebookGuid = linkednotebookguid;
										ContentValues oValue = SyncUtil.makeUpdateContentValuesForEvernote(newItem);
										// The row is found by path, which equals the old path in
										// this branch.
										context.getContentResolver().update(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), oValue, "path" + " = ?", new String[] { newItem.m_strFilePath });
										SyncUtil.insertDbTablesForSync(context, newItem.m_strFilePath);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
							}
							Common.refreshMediaDb(context, null);
						} 
					}
				} else {
					// The path changed, so the existing file is moved to the new location before
					// any new content is copied.
					Log.i(TAG, "updatedDownLoadNote filepath or name is updated");
					File srcFile = new File(oldItem.m_strFilePath);
					File destFile = new File(newItem.m_strFilePath);
					SyncUtil.makeDestinationFolder(new File(newItem.m_strFolderPath));
					// If the rename fails, this branch does nothing more: no copy, no row update
					// and no media refresh.
					if(srcFile.renameTo(destFile)) {
						// Only .spd files get the renamed-file database handling.
						if(srcFile.getAbsolutePath().endsWith(".spd")) {
							FileDbOperation.fileRenamedForEvernote(context, srcFile.getAbsolutePath(), destFile.getAbsolutePath());
						}
						// Unlike the other branches there is no empty check, no pause and no
						// per-URI folder creation; the folder was made before the rename, and each
						// matching URI overwrites the renamed file.
						if(uriList != null) {
							for(Uri uri : uriList) {
								if("application/spd".equals(context.getContentResolver().getType(uri))) {
									try {
										SyncUtil.copyFile(context.getContentResolver().openInputStream(uri), destFile);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
							}
						}
						// Sync fields and the row are updated after a successful rename even when
						// no URI was copied.
						newItem.m_strEvernoteSyncNoteGuid = guid;
						newItem.m_nEvernoteSyncEditible = editable;
						newItem.m_strEvernoteSyncHash = hash;
						newItem.m_nEvernoteSyncUsn = usn;
						newItem.m_strEvernoteSyncLinkedNotebookGuid = linkednotebookguid;
						ContentValues oValue = SyncUtil.makeUpdateContentValuesForEvernote(newItem);
						// The row is selected by the new path, so it relies on the rename handling
						// above having moved the row to that path.
						context.getContentResolver().update(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), oValue, "path" + " = ?", new String[] { newItem.m_strFilePath });
						SyncUtil.insertDbTablesForSync(context, newItem.m_strFilePath);
						Common.refreshMediaDb(context, null);
					}
				}
			} // end of no DB.
		} else {
			Log.i(TAG, "updatedDownLoadNote newItem is null!!!");
		}
	}
	
	/**
	 * Handles a note newly downloaded from Evernote.
	 * 
	 * @param context
	 * @param bundle
	 */
	private void newDownloadNote(Context context, Bundle bundle) {
		Log.i(TAG, "newDownloadNote");
		String old_guid = bundle.getString("old_guid");
		String guid = bundle.getString("guid");
		int usn = bundle.getInt("usn", 0);
		String linkednotebookguid = bundle.getString("linked_notebook_guid");
		boolean editable = bundle.getBoolean("is_editable", false);
		String hash = bundle.getString("hash");
		ArrayList<Uri>  uriList= bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
		String json = bundle.getString("NOTEAPPDATA_VALUE");
		Log.i(TAG, "old_guid = " + old_guid);
		Log.i(TAG, "guid = " + guid);
		Log.i(TAG, "usn = " + usn );
		Log.i(TAG, "linkednotebookguid = " + linkednotebookguid);
		Log.i(TAG, "editable = " + editable);
		Log.i(TAG, "hash = " + hash);
		
		SpdInfoItem newItem = SyncUtil.getJsonMetaData(json);
		if(newItem != null) {
			String selection = "note_guid" + " = " + quoteSqlString(guid) + " AND " + "deleted"
					+ " = " + "0";
			SpdInfoItem oldItem = DbManager.get(context, selection);
			// A live row for this guid means the note already exists locally, so the download is
			// skipped and only logged.
			if(oldItem == null) {
				// new
				Log.i(TAG, "newDownloadNote ok filepath = " + newItem.m_strFilePath); 
				if(uriList != null && !uriList.isEmpty()) {
					Log.i(TAG, "uriList size = " + uriList.size());
					for(Uri uri : uriList) {
						Log.i(TAG, "uri mime type = " + context.getContentResolver().getType(uri));
						if("application/spd".equals(context.getContentResolver().getType(uri))) {
							try {
								Log.i(TAG, "uriList = " + uri.toString());
								File folder = new File(newItem.m_strFolderPath);
								SyncUtil.makeDestinationFolder(folder);
								final InputStream ip = context.getContentResolver().openInputStream(uri);
								String filename = newItem.m_strFilePath;
								File newfile = new File(filename);
								// Same naming rule as in updatedDownLoadNote: the counter restarts
								// at 1 and the first free Name(n).spd is used.
								if(newfile.exists()) {
									int num = 0;
									
									String strTmpPath = filename.substring(0, filename.length() - ("spd".length() + 1)); // -1` is '.'
									while (true) {
										num++;
										if (newfile.exists()) {
											String strPostfixFileName = "(" + num + ")" + ".spd";
											String strNewPath = strTmpPath + strPostfixFileName;
											newfile = new File(strNewPath);
											continue;
										}
										break;
									}
									newItem.m_strFilePath = newfile.getAbsolutePath();
									newItem.m_strName = newfile.getName();
								}
								SyncUtil.copyFile(ip, newfile);
								newItem.m_strEvernoteSyncNoteGuid = guid;
								newItem.m_nEvernoteSyncEditible = editable;
								newItem.m_strEvernoteSyncHash = hash;
								newItem.m_nEvernoteSyncUsn = usn;
								newItem.m_strEvernoteSyncLinkedNotebookGuid = linkednotebookguid;
								ContentValues oValue = SyncUtil.makeUpdateContentValuesForEvernote(newItem);
								// A new row is inserted, not updated, because no live row matched
								// this guid.
								context.getContentResolver().insert(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), oValue);
								SyncUtil.insertDbTablesForSync(context, newItem.m_strFilePath);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
					// Refreshed once after the loop, and only if URIs were given.
					Common.refreshMediaDb(context, null);
				}
			} else {
				// something wrong
				Log.i(TAG, "newDownloadNote fail!!");
			}
		} else {
			Log.i(TAG, "newDownloadNote newItem is null!!!");
		}// end of SpdInfo == null
	}

	
	/**
	 * Handles a note deleted on Evernote.
	 * 
	 * @param context
	 * @param bundle
	 */
	private void deleteDownloadNote(Context context, Bundle bundle) {
		Log.i(TAG, "deleteDownloadNote");
		String guid = bundle.getString("guid");
		String quotedGuid = quoteSqlString(guid);
		// Matches the note under either its previous or current guid, as long as it is not marked
		// deleted.
		String selection = ("(" + "old_note_guid" + " = " + quotedGuid + " OR " + "note_guid" + " = " + quotedGuid + ") AND "
				+ "deleted" + " = " + "0" + " ");
		// Only the path column is read, using the application context rather than the context
		// parameter.
		String filePath = DbManager.getFieldValueString(SNote.getInstance().getApplicationContext(), "path",
				selection, null);
		if (filePath != null) {
			File deleteFile = new File(filePath);
			if (deleteFile.exists()) {
				// Locked notes are left untouched, so both the file and its rows stay in place.
				if(!SpenNoteFile.isLocked(deleteFile.getAbsolutePath())) {
					Log.i(TAG, "delete file");
					// Rows and sync tables are removed only after the file itself has been
					// deleted, so a failed delete leaves the database unchanged.
					if (deleteFile.delete()) {
						// delete note list
						Log.i(TAG, "delete DB");
						context.getContentResolver().delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), "path" + " = ?", new String[] { filePath });
						SyncUtil.deleteDbTablesForSync(context, filePath);
						// Unlike the other handlers, the media refresh here is given the deleted
						// path.
						Common.refreshMediaDb(context, filePath);
					}
				}
			}
		}
	}
}
