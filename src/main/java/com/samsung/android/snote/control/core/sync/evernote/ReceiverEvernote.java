/*
 * Reacts to Evernote's sync broadcasts, handling each one on a new thread so onReceive returns at
 * once. Logout and login results are handled while the Evernote sync setting is on; every other
 * action needs sync to be enabled. The first metadata-done broadcast after a login with status 1
 * creates the notes once, using a stored flag. Broadcasts with the matching content class go to
 * handleSnoteSync, which updates, downloads or deletes local note rows and files.
 * isEvernoteLoggedIn reports login state from a preference provider.
 */
package com.samsung.android.snote.control.core.sync.evernote;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.PreferenceUri;
import com.samsung.android.snote.control.core.sync.manager.SyncSwitchManager;
import com.samsung.android.snote.model.provider.SNotePreferences;

import java.io.File;
import java.util.ArrayList;

public class ReceiverEvernote extends BroadcastReceiver{
	static String TAG = "ReceiverEvernote";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		receiveDone(context, intent);
	}
	
	private void receiveDone(final Context context, final Intent intent){
		new Thread(new Runnable() {	
			@Override
			public void run() {
				Log.i(TAG, "onReceive");
				Log.i(TAG, "action = " + intent.getAction());
				Log.i(TAG, "contentClass = " + intent.getStringExtra("CONTENT_CLASS"));
				
				String action = intent.getAction();
				// The application context is used for settings and preference reads; the original
				// context is passed on to handleSnoteSync.
				Context ctx = context.getApplicationContext();
				final String contentClass = intent.getStringExtra("CONTENT_CLASS");
				if( "com.evernote.action.LOGOUT_DONE".equals(action) && SyncUtil.checkEvernoteSyncSetting(ctx)){
					Log.i(TAG, "EVERNOTE_LOGOUT");
					SyncSwitchManager.deleteForEvernote(ctx, false);
				} else if( "com.evernote.action.LOGIN_RESULT".equals(action) && SyncUtil.checkEvernoteSyncSetting(ctx)){
					Log.i(TAG, "EVERNOTE_LOGIN");
					// A missing status extra reads as 0, and only status 1 sets the flag that the
					// next metadata-done consumes.
					int status = intent.getIntExtra("status", 0);
					if ( status == 1 )
						SNotePreferences.getInstance(ctx).setFirstENLoggedIn(status);
				} else if (SyncUtil.checkEnableEvernoteSync(ctx)){
					if( "com.evernote.action.METADATA_DONE".equals(action) && SyncUtil.checkEvernoteSyncSetting(ctx)){
						Log.i(TAG, "EVERNOTE_READYTOSYNC");
						
						// First metadata after login: create the notes once
						if ( SNotePreferences.getInstance(ctx).getFirstENLoggedIn() == 1 ){
							// The flag is cleared before createMultipleNote, so a later metadata
							// broadcast does not repeat the creation.
							SNotePreferences.getInstance(ctx).setFirstENLoggedIn(0);
							EvernoteSyncOperator.getInstance().createMultipleNote(ctx);
						}
					}else if ("samsung.snote".equals(contentClass)){
						handleSnoteSync(ReceiverEvernote.this, context, intent, action);
					}
				}
			}
		}).start();
	}

	/** Handles a broadcast of S Note content (upload, update, save) from Evernote. */
	static void handleSnoteSync(final ReceiverEvernote receiver, final Context context, final Intent intent, final String action) {
		// Each uploaded bundle updates rows that match either its old guid or its new guid. It
		// clears dirty and stores the new guid, usn, linked notebook, editable flag and hash. A
		// null guid becomes the text null and matches only rows holding that text.
		if("com.evernote.action.NOTE_UPLOADED".equals(action)) {
			ArrayList<Bundle> bundleList = intent.getParcelableArrayListExtra("bundle_list");
			if ( bundleList != null ){
				Log.e(TAG, "EVERNOTE_UPLOAD bundle size = " + bundleList.size());
				for ( Bundle bundle : bundleList ){
					String old_guid 		= bundle.getString("old_guid");
					String guid				= bundle.getString("guid");
					int usn					= bundle.getInt("usn", 0);
					String linkednotebookguid = bundle.getString("linked_notebook_guid");
					boolean editable		= bundle.getBoolean("is_editable", false);
					String hash 			= bundle.getString("hash");
					int notetype			= bundle.getInt("note_type", 0);
					Log.i(TAG, "old_guid = " + old_guid);
					Log.i(TAG, "guid = " + guid);
					Log.i(TAG, "usn = " +  usn);
					Log.i(TAG, "linkednotebookguid = " + linkednotebookguid);
					Log.i(TAG, "editable = " + editable);
					Log.i(TAG, "hash = " + hash);
					Log.i(TAG, "notetype = " + notetype);
					
					String selection = "old_note_guid = ?" + " OR " + "note_guid" + " = ?";
					String[] selectionArgs = { String.valueOf(old_guid), String.valueOf(guid) };
					ContentValues values = new ContentValues();
					values.put("dirty", 0);
					values.put("note_guid", guid);
					values.put("usn", usn);
					values.put("linkednotebookguid", linkednotebookguid);
					values.put("editible", editable );
					values.put("hash", hash);
					context.getContentResolver().update(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), values, selection, selectionArgs);
				}
			}
		}
		else if("com.evernote.action.NOTE_UPDATED".equals(action)){
			Log.i(TAG, "EVERNOTE_UPDATED");
			
			// The bundle list is forwarded unchanged to the download service, even when it is
			// null.
			Intent download = new Intent(context, EvernoteDownloadService.class);
			ArrayList<Bundle> bundleList = intent.getParcelableArrayListExtra("bundle_list");
			download.putParcelableArrayListExtra("bundle_list", bundleList);
			context.startService(download);
		}
		else if( "com.evernote.action.SAVE_NOTE_DONE".equals(action) ){
			Log.i(TAG, "EVERNOTE_SAVEDONE");
			String guid = intent.getStringExtra("note_guid");
			int notetype = intent.getIntExtra("note_type", 0);
			Log.i(TAG, "EVERNOTE_SAVEDONE guid : " + guid);
			Log.i(TAG, "EVERNOTE_SAVEDONE notetype : " + notetype);
			// Type 1 records the guid as old_note_guid on the row chosen by file path, then drops
			// the note's thumbnails; an empty path from the JSON skips both.
			if ( notetype == 1 ){
				String json = intent.getStringExtra("NOTEAPPDATA_VALUE");
				String filepath = SyncUtil.getFilePathFromEvernote(json);
				if( !TextUtils.isEmpty(filepath) ){
					Log.i(TAG, "EVERNOTE_SAVEDONE filepath : " + filepath);
					ContentValues values = new ContentValues();
					values.put("old_note_guid", guid);
					context.getContentResolver().update(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), values, DbHelper.buildQuery(3, filepath), null);
					SyncUtil.deleteThumbnails(context, filepath);
				}
			} 
			else if( notetype == 2 ){
				String json = intent.getStringExtra("NOTEAPPDATA_VALUE");
				Log.i(TAG, "NOTE_TYPE_NOTE_EDIT json : " + json);
				String filepath = SyncUtil.getFilePathFromEvernote(json);
				SyncUtil.deleteThumbnails(context, filepath);
			}
			else if ( notetype == 3) {
				String quotedGuid = DatabaseUtils.sqlEscapeString(String.valueOf(guid));
				String selection = "old_note_guid = " + quotedGuid + " OR " + "note_guid" + " = " + quotedGuid;
				String filePath = DbManager.getFieldValueString(SNote.getInstance().getApplicationContext(), "path", selection, null);
				//Delete spd file here
				if ( filePath != null ){
					File deleteFile = new File(filePath);
					if ( deleteFile.exists() ){
						if (!SpenNoteFile.isLocked(deleteFile.getAbsolutePath())) {
							Log.i(TAG, "delete file");
							deleteFile.delete();
						}
					}
					//Delete DB
					Log.i(TAG, "delete DB");
					context.getContentResolver().delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), "path" + " = ?", new String[] { filePath });
					SyncUtil.deleteDbTablesForSync(context, filePath);
					Common.refreshMediaDb(context, filePath);
				}								
			}
		}
	}

	/** True when Evernote's preference provider answers a row for its login state. */
	static boolean isEvernoteLoggedIn(final ReceiverEvernote receiver, final Context context) {
		Cursor query = null;
		try {
			query = context.getContentResolver().query(PreferenceUri.uri.buildUpon().appendEncodedPath("is_loggedin").build(), null, null, null, null);
			return query != null && query.moveToFirst();
		} catch (Exception e) {
			Log.e(TAG, "error while fetching user login status");
			return false;
		} finally {
			if (query != null) {
				query.close();
			}
		}
	}
}
