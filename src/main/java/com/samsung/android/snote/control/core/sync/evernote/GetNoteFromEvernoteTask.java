/*
 * Imports one note, chosen by guid, from Evernote's content provider into the local note database
 * on a worker thread, while a progress dialog that cannot be cancelled stays on screen.
 * onPreExecute shows the dialog, and doInBackground runs receiveOneNote. receiveOneNote calls
 * findNote to read the matching provider row and enrich it through SyncUtil, copies the note's
 * resource stream into a new .spd file and inserts a database row for it. On success it sets three
 * fields: the file name, the path and the folder path. onPostExecute reads those fields and
 * reports code 1 with them, or code 0 with nulls, to the listener.
 */
package com.samsung.android.snote.control.core.sync.evernote;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

public class GetNoteFromEvernoteTask  extends AsyncTask<Void, Void, Void>{
	
	private static String TAG = "GetNoteFromEvernoteTask";

	private final Context mContext;
	private final String mGuid;
	private final ITaskResponse mGetListener;

	private ProgressDialog mProgressDialog;
	
	//getlistener
	private String mFileName = null;
	/**
	 * Together with mFileName, this is written only on the worker thread after a successful
	 * import; onPostExecute treats a null in any of the three as failure.
	 */
	private String mFilePath = null;
	private String mFolderPath = null;
	public GetNoteFromEvernoteTask(Context context, String guid, ITaskResponse listener){
		mContext = context;
		mGuid = guid;
		mGetListener = listener;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		Log.i(TAG, "onPostExecute");
		// The dialog is dismissed before the listener runs, so the callback may open new UI.
		hideProgressDialog();
		if ( mFileName != null && mFilePath != null && mFolderPath != null )
			mGetListener.onResponse(1, mFileName, mFolderPath, mFilePath);
		else
			mGetListener.onResponse(0, null, null, null);
	}
	
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		showProgressDialog(mContext);

	}
	
	@Override
	protected void onCancelled(Void result) {
		Log.i(TAG, "onCancelled");
		hideProgressDialog();
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		receiveOneNote();
		return null;
	}
	
	/**
	 * The dialog is created on first use and reused later; setCancelable(false) blocks the back
	 * key, so it closes only through hideProgressDialog.
	 */
	private void showProgressDialog(Context context) 
	{
		if (mProgressDialog == null) 
		{
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage(context.getText(R.string.string_loading_dot_dot_dot));
			mProgressDialog.setCancelable(false);
		}
		
		mProgressDialog.show();
	}
	
	private void hideProgressDialog() 
	{
		// The isShowing guard makes this a no-op when the dialog was never shown or is already
		// gone.
		if (mProgressDialog != null && mProgressDialog.isShowing()) 
		{
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * Walks the provider rows for the content class appended to the URI and stops at the first
	 * whose guid equals mGuid, so the map holds zero or one note. That guid is added as a quoted,
	 * comma-terminated entry to either the linked or the plain list. For example, guid abc gives
	 * "abc", and the trailing comma is trimmed before SyncUtil fills in resource, app-data and
	 * permission details.
	 */
	public HashMap<String, Note> findNote(){
		HashMap<String, Note> map = new HashMap<String, Note>();
		ContentResolver cr = mContext.getContentResolver();
		String[] projection = {"title", "guid", "content_hash", "usn", "content_class", "linked_notebook_guid", "dirty"};
		Uri snote_uri = Uri.withAppendedPath(SyncUtil.AllContentClassNotes.CONTENT_URI, "samsung.snote");
		Cursor c = cr.query(snote_uri, projection, null, null, null);
		StringBuilder noteGuidList = new StringBuilder();
		StringBuilder linkedNoteGuidList = new StringBuilder();
		StringBuilder linkedNoteBookGuidList = new StringBuilder();
		if ( c != null ){
			try{
				c.moveToFirst();
				do{
					Note note = new Note();
					note.title = c.getString(0);
					note.guid = c.getString(1);
					// The content hash blob is stored as a hex string so it can be compared with
					// hashes kept locally.
					note.hash = SyncUtil.bytesToHex(c.getBlob(2));
					note.usn = c.getString(3);
					note.linkednotebookguid = c.getString(5);
					note.isDirty = c.getInt(6);
					Log.i(TAG,"getNotes");
					Log.i(TAG,"title = "+note.title);
					Log.i(TAG,"guid = "+note.guid);
					Log.i(TAG,"usn = "+note.usn);
					Log.i(TAG,"linkednotebookguid = "+note.linkednotebookguid);
					Log.i(TAG,"hash = "+note.hash);
					Log.i(TAG,"isDirty = "+note.isDirty);
					if ( mGuid.equals(note.guid) ){
						map.put(note.guid, note);
						// A note in a linked notebook takes the linked path: the lookups run with
						// the flag true, and permissions are read by notebook guid.
						if ( note.linkednotebookguid != null ){
							linkedNoteGuidList.append("\"" + note.guid + "\",");
							linkedNoteBookGuidList.append("\"" + note.linkednotebookguid + "\",");
						}else{
							noteGuidList.append("\"" + note.guid + "\",");
						}
						break;
					}
				}while(c.moveToNext());
			}catch ( Exception e ){
				e.printStackTrace();
			}finally{
				c.close();
			}
			
			if ( !TextUtils.isEmpty(linkedNoteGuidList) ){
				linkedNoteGuidList.deleteCharAt(linkedNoteGuidList.length() - 1);
				SyncUtil.getResourceHashUris(mContext, linkedNoteGuidList.toString(), true, map);
				SyncUtil.getAppDataKeys(mContext, linkedNoteGuidList.toString(), true, map);
			}
			if ( !TextUtils.isEmpty(linkedNoteBookGuidList) ){
				linkedNoteBookGuidList.deleteCharAt(linkedNoteBookGuidList.length() - 1);
				SyncUtil.getPermission(mContext, linkedNoteBookGuidList.toString(), map);
			}
			if ( !TextUtils.isEmpty(noteGuidList) ){
				noteGuidList.deleteCharAt(noteGuidList.length() - 1);
				SyncUtil.getResourceHashUris(mContext, noteGuidList.toString(), false, map);
				SyncUtil.getAppDataKeys(mContext, noteGuidList.toString(), false, map);
			}
		}
		return map;
	}
	
	/**
	 * For the found note, an import is skipped when its app data gives no SpdInfoItem, when a
	 * non-deleted local row already has this note_guid, or when it has no resource URI. The loop
	 * breaks after the first successful import.
	 */
	public void receiveOneNote(){
		Log.i(TAG, "receiveOneNote");

		HashMap<String, Note> map = findNote();
		
		Iterator<String> itr = map.keySet().iterator();
		while(itr.hasNext()){
			Note note = map.get(itr.next());
			SpdInfoItem newItem = SyncUtil.getJsonMetaData(note.noteAppData);
			if ( newItem == null ){
				Log.i(TAG, "newItem is null");
				continue;
			}
			// sqlEscapeString quotes the guid inside the raw selection; String.valueOf turns a
			// null guid into the text null.
			String selection = "note_guid = " + DatabaseUtils.sqlEscapeString(String.valueOf(note.guid)) + " AND deleted = 0";
			SpdInfoItem oldItem = DbManager.get(mContext, selection);
			
			if ( oldItem != null ){
				continue;
			}
			
			try{
				File folder = new File(newItem.m_strFolderPath);
				// The destination folder is created before the resource URI is checked, so it may
				// exist even when the note is skipped.
				SyncUtil.makeDestinationFolder(folder);
				
				if ( note.resourceUri == null )
					continue;
				
				InputStream ip = mContext.getContentResolver().openInputStream(note.resourceUri);
				String filename = newItem.m_strFilePath;
				File newfile = new File(filename);
				
				// On a name clash, the four characters ".spd" are removed and "(n).spd" is
				// appended, with n rising until the name is free. For example, if Memo.spd and
				// Memo(1).spd both exist, the file becomes Memo(2).spd.
				if(newfile.exists()){
				    String strTmpPath = "";
		            String strNewPath = "";
		            int nNum = 0;
		            strTmpPath = filename.substring(0, filename.length() - ("spd".length()+1));
		            do{
		                nNum++;
		                String strPostfixFileName ="(" + nNum + ")" + "." + "spd";
		                strNewPath = strTmpPath + strPostfixFileName;
		                newfile = new File(strNewPath);
		            } while (newfile.exists());
				    // Path and name are updated so that the database row and the listener both see
				    // the renamed file.
				    newItem.m_strFilePath = newfile.getAbsolutePath();
				    newItem.m_strName = newfile.getName();
				}
				
				SyncUtil.copyFile(ip, newfile);
				
				newItem.m_nDirty = note.isDirty;
				newItem.m_strEvernoteSyncNoteGuid = note.guid;
				newItem.m_nEvernoteSyncEditible = note.isEditable;
				newItem.m_strEvernoteSyncHash = note.hash;
				// The usn comes from the provider as a string and is stored as an int.
				newItem.m_nEvernoteSyncUsn = Integer.parseInt(note.usn);
				newItem.m_strEvernoteSyncLinkedNotebookGuid = note.linkednotebookguid;
				
				ContentValues oValue = SyncUtil.makeUpdateContentValuesForEvernote(newItem);
				oValue.put("dirty", newItem.m_nDirty);

				// Sync on/off
				String strSCloudAccountName = null;
				// While cloud sync is on, dirty is forced to 1 and the account name is attached.
				// If that lookup returns null, the row is still marked local.
				if (SyncUtil.checkScloudSyncSetting(mContext)) { // scloud Sync setting is on
					strSCloudAccountName = DbManager.getSamsungAccountName(mContext);
					oValue.put("dirty", 1);	/*for new file, dirty value should be 1. */
				}
				else { // scloud Sync setting is off.
					oValue.put("dirty", newItem.m_nDirty);
				}
				
				if (strSCloudAccountName == null) {
					oValue.put("account_type", "local");
				} else {
					oValue.put("account_name", strSCloudAccountName);
					oValue.put("account_type", "com.osp.app.signin");
				}
					
				// The row is inserted first, and the sync tables are then populated for the same
				// file path.
				DbManager.insertValue(mContext, oValue);
					
				SyncUtil.insertDbTablesForSync(mContext, newItem.m_strFilePath);
				
				//Download가 완료되면 해당 파일의 속성값들을 Listener의 인자로 넘길 수 있도록 처리함
				mFileName = newItem.m_strName;
				mFilePath = newItem.m_strFilePath;
				mFolderPath = newItem.m_strFolderPath;
				
				break;
				
			}catch(FileNotFoundException e){
				e.printStackTrace();
				continue;
			}				
		}
		// The media database is refreshed even when nothing was imported.
		Common.refreshMediaDb(mContext, null);
	}

}
