/*
 * Converts notes between provider rows and the JSON form used for sync. parse reads a note's file
 * row into a FILES object, asks the provider to extract the note's SNB file, and adds the note's
 * file-detail rows under FILEDETAIL while collecting dirty paths to upload or delete. insert and
 * update go the other way: they parse the JSON and record the sync path, timestamp, attachment
 * paths and raw JSON for each key. update also queues provider operations in mOperations, which
 * doApplyBatch applies later. The per-key maps grow across calls and callers read them through the
 * getters.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.builder;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.constants.SNoteContract;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.UriTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SNoteBuilder extends AbstractBuilder {
	final static String TAG = "SNoteBuilder";

	public interface PostOperationListener {
		public void doPost(ContentValues values);
	}

	private static final String FILES = "FILES";
	private static final String FILEDETAIL = "FILEDETAIL";

	private static final String PRIVATEKEY = "privatekey";
	private static final String CALLER_IS_SYNCADAPTER = "caller_is_syncadapter";

	/**
	 * Columns set on the parser while a file row is converted in either direction, then reset to
	 * null.
	 */
	private static final String[] FILE_COLUMNS_DOWN = { "path",
			"name", "syncpath",
			"syncname", "GoogleId",
			"EvernoteId", "ModifiedTime",
			"FileSize", "IsLocked",
			"HasFavorites", "HasVoiceRecord",
			"HasTag", "TemplateType",
			"CoverType", "FolderPath",
			"IsFolder", "ChildFolderCount",
			"InnerNoteCount", "account_name",
			"account_type", "content",
			"Tag_Content" };

	/**
	 * Columns set on the parser while file-detail rows are converted; snb_id is among them.
	 */
	private static final String[] DETAIL_COLUMNS = { "checksum",
			"path", "snb_id", };

	private final SNoteContract mContract;

	private final String mAdapterName;

	/**
	 * Raw JSON for each key, stored only after insert or update has succeeded.
	 */
	private final Map<String, String> mJsonString;

	/**
	 * Replaced on each successful parse: path to checksum for dirty detail rows that are not
	 * deleted.
	 */
	private Map<String, String> mFileUploadList = new HashMap<String, String>();
	private List<String> mServerFileDeleteList;
	/**
	 * Set by parseFileTable from syncpath, or from path when syncpath is absent.
	 */
	private String mSNBFilePath = null;
	final private String FILENAME = "filename";
	/**
	 * Key to the note's syncpath, written in createFileTableValues and removed again if insert
	 * fails on the detail rows.
	 */
	final private Map<String, String> mSNBFilePathDownloadList;
	/**
	 * Key to the non-empty attachment paths from FILEDETAIL.
	 */
	final private Map<String, List<String>> mFileDownloadList;
	final private Map<String, String> mSNBFileTimeStampList;
	/**
	 * Operations queued by update calls until doApplyBatch; getOperations exposes this same list.
	 */
	final private ArrayList<ContentProviderOperation> mOperations;

	public Map<String, List<String>> getFileDownloadList() {
		return mFileDownloadList;
	}

	public ArrayList<ContentProviderOperation> getOperations() {
		return mOperations;
	}

	public Map<String, String> getFileUploadList() {
		return mFileUploadList;
	}

	private void setFileUploadList(Map<String, String> fileUploadList) {
		mFileUploadList = fileUploadList;
	}

	public List<String> getServerFileDeleteList() {
		return mServerFileDeleteList;
	}

	private void setServerFileDeleteList(List<String> serverFileDeleteList) {
		mServerFileDeleteList = serverFileDeleteList;
	}

	public String getSNBFilePath() {
		return mSNBFilePath;
	}

	private void setSNBFilePath(String sNBFilePath) {
		mSNBFilePath = sNBFilePath;
	}

	public Map<String, String> getSNBFilePathDownloadList() {
		return mSNBFilePathDownloadList;
	}

	public Map<String, String> getSNBFileTimeStampList() {
		return mSNBFileTimeStampList;
	}

	public Map<String, String> getjsonString() {
		return mJsonString;
	}

	public SNoteBuilder(ContentProviderClient provider, Account account, Context context) {
		super(provider, account, context);
		mAdapterName = null;
		mSNBFilePathDownloadList = new HashMap<String, String>();
		mSNBFileTimeStampList = new HashMap<String, String>();
		mServerFileDeleteList = new ArrayList<String>();
		mFileDownloadList = new HashMap<String, List<String>>();
		mOperations = new ArrayList<ContentProviderOperation>();
		mJsonString = new HashMap<String, String>();
		mContract = SNoteContract.getInstance(context);
	}

	/**
	 * The key argument is passed to the extraction URI as the private key, and sNoteId selects the
	 * detail rows. Any failure returns null, and the upload and delete lists are replaced only on
	 * success.
	 */
	@Override
	public String parse(Cursor sNoteCursor, long sNoteId, String key) {

		JSONObject jsonSNote = null;
		HashMap<String, String> fileUploadList = new HashMap<String, String>();
		ArrayList<String> fileDeleteList = new ArrayList<String>();

		jsonSNote = new JSONObject();

		if (!parseFileTable(sNoteCursor, jsonSNote, sNoteId)) {
			return null;
		}
		
		String sNoteFilePath = getSNBFilePath();

		if(sNoteFilePath != null) {
			// Opening this URI makes the provider extract the SNB file
			Uri snbUri = mContract.EXTRACTSNB_CONTENT_URI.buildUpon()
					.appendQueryParameter(FILENAME, sNoteFilePath)
					.appendQueryParameter(PRIVATEKEY, key).build();
			try {
				// The descriptor is only closed, never read. A missing file or a remote error
				// aborts parse with null.
				ParcelFileDescriptor pfd = mProvider.openFile(snbUri, null);
				if (pfd != null) {
					try {
						pfd.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (RemoteException e) {
				e.printStackTrace();
				return null;
			}
		}

		if (!parseFileDetailsTable(sNoteId, jsonSNote, fileUploadList,
				fileDeleteList)) {
			return null;
		}

		setFileUploadList(fileUploadList);
		setServerFileDeleteList(fileDeleteList);

		return jsonSNote.toString();
	}

	/**
	 * A JSONException, for example when neither syncpath nor path is present, returns false. The
	 * finally block resets the column list so later conversions don't reuse it.
	 */
	private boolean parseFileTable(Cursor cursor, JSONObject jsonSNote, long sNoteId) {
		mJsonParser.setColumsList(FILE_COLUMNS_DOWN);
		try {
			JSONObject jsonFile = mJsonParser.toJSON(cursor);
			String sNoteFilePath = null;
			
			if (jsonFile.has("syncpath")) {
				sNoteFilePath = jsonFile.getString("syncpath");
			} else {
				sNoteFilePath = jsonFile.getString("path");
			}
			setSNBFilePath(sNoteFilePath);
			jsonSNote.put(FILES, jsonFile);
			
		} catch (JSONException e) {
			return false;

		} finally {
			mJsonParser.setColumsList(null);
		}

		return true;
	}

	/**
	 * Rows whose snb_id equals sNoteId are read. A null cursor still counts as success, and then
	 * no FILEDETAIL key is added.
	 */
	private boolean parseFileDetailsTable(long sNoteId, JSONObject jsonSNote,
			HashMap<String, String> fileUploadList, ArrayList<String> fileDeleteList) {
		JSONArray jsonFileDetailArr = new JSONArray();
		Cursor fileDetailCursor = null;

		try {
			fileDetailCursor = mProvider.query(mContract.FILEDETAIL_CONTENT_URI, null,
					"snb_id" + " = " + sNoteId,
					null, null);
		} catch (RemoteException e) {
			return false;
		}

		if (fileDetailCursor != null) {
			mJsonParser.setColumsList(DETAIL_COLUMNS);
			try {
				JSONObject item;
				while (fileDetailCursor.moveToNext()) {
					item = mJsonParser.toJSON(fileDetailCursor);

					// Rows that yield no mapped columns are skipped before the dirty checks.
					if (item.length() == 0) {
						continue;
					}

					int isDirty = fileDetailCursor.getInt(fileDetailCursor
							.getColumnIndex("dirty"));

					int isDeleted = fileDetailCursor.getInt(fileDetailCursor
							.getColumnIndex("deleted"));

					// Dirty and deleted rows go to the delete list and are left out of the JSON.
					// Dirty rows that are not deleted are uploaded with their checksum and kept.
					// Clean rows are only kept.
					if (1 == isDirty) {
						String path = fileDetailCursor.getString(fileDetailCursor
								.getColumnIndex("path"));

						if (1 == isDeleted) {
							fileDeleteList.add(path);
							continue;
						}

						String checksum = fileDetailCursor
								.getString(fileDetailCursor
										.getColumnIndex("checksum"));
						fileUploadList.put(path, checksum);
					}
					jsonFileDetailArr.put(item);
				}
				jsonSNote.put(FILEDETAIL, jsonFileDetailArr);
			} catch (JSONException e) {
				return false;

			} finally {
				// The cursor is closed on both success and JSONException.
				fileDetailCursor.close();
			}
		}

		return true;
	}

	@Override
	public boolean insert(String jsonStrSNote, String key, long timeStamp) {
		JSONObject jsonSNote = null;
		ArrayList<String> fileDownloadList = new ArrayList<String>();

		try {
			jsonSNote = (JSONObject) new JSONTokener(jsonStrSNote).nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonSNote == null) {
			Log.i(TAG, "insert() sNoteJson is null");
			return false;
		}

		if (!insertFileTable(jsonSNote, key, timeStamp)) {
			return false;
		}

		if (!insertFileDetailTable(jsonSNote, fileDownloadList)) {
			mSNBFilePathDownloadList.remove(key);
			mSNBFileTimeStampList.remove(key);
			return false;
		}

		mFileDownloadList.put(key, fileDownloadList);
		mJsonString.put(key, jsonStrSNote);

		return true;
	}

	/**
	 * Succeeds when values can be built. The values are not queued, so its effect is the path and
	 * timestamp recorded in createFileTableValues.
	 */
	private boolean insertFileTable(JSONObject jsonSNote, String key, long timeStamp) {

		ContentValues sNoteValues = createFileTableValues(jsonSNote, key, timeStamp);
		if (sNoteValues == null) {
			return false;
		}
		return true;
	}

	/**
	 * Example: key "k" and timeStamp 1000 record syncpath under "k" and "1000" in the timestamp
	 * list, and add sync1 = "k" and sync2 = 1000 to the values. A missing FILES object returns
	 * null before anything is recorded.
	 */
	private ContentValues createFileTableValues(JSONObject jsonSNote, String key, long timeStamp) {

		ContentValues contentValues = null;
		mJsonParser.setColumsList(FILE_COLUMNS_DOWN);
		try {
			JSONObject jsonSubObj = jsonSNote.getJSONObject(FILES);

			contentValues = mJsonParser.fromJSON(jsonSubObj);
			convertJsonOld2New(contentValues);
			String sNoteFilePath = contentValues
					.getAsString("syncpath");
			mSNBFilePathDownloadList.put(key, sNoteFilePath);
			mSNBFileTimeStampList.put(key, String.valueOf(timeStamp));
		} catch (JSONException e) {
			return null;
		} finally {
			mJsonParser.setColumsList(null);
		}

		contentValues.put("sync1", key);
		contentValues.put("sync2", timeStamp);
		return contentValues;
	}

	// Older data carries the paths in name/path; move them to syncname/syncpath
	private void convertJsonOld2New(ContentValues contentValues) {
		// Example: {name: a, path: /p} becomes {syncname: a, syncpath: /p}. When syncname already
		// exists, name and path are simply dropped.
		if (!contentValues.containsKey("syncname")) {
			String name = contentValues.getAsString("name");
			String path = contentValues.getAsString("path");
			contentValues.remove("name");
			contentValues.remove("path");
			contentValues.put("syncname", name);
			contentValues.put("syncpath", path);
		} else {
			contentValues.remove("name");
			contentValues.remove("path");
		}
	}

	private boolean insertFileDetailTable(JSONObject jsonSNote, ArrayList<String> fileDownloadList) {

		return createFileDetailValues(jsonSNote, fileDownloadList, null) != null;
	}

	/**
	 * Returns the values of the last detail entry, or an empty ContentValues (still non-null, so a
	 * success) when the array is empty, and null on a JSONException such as a missing FILEDETAIL.
	 * Paths added before an error stay in fileDownloadList.
	 */
	private ContentValues createFileDetailValues(JSONObject jsonSNote, ArrayList<String> fileDownloadList,
			ArrayList<ContentValues> detailValues) {

		JSONArray jsonSubArr;
		ContentValues values = new ContentValues();
		try {
			jsonSubArr = jsonSNote.getJSONArray(FILEDETAIL);
			mJsonParser.setColumsList(DETAIL_COLUMNS);
			for (int i = 0; i < jsonSubArr.length(); i++) {
				JSONObject jsonSub = jsonSubArr.getJSONObject(i);
				values = mJsonParser.fromJSON(jsonSub);
				if (detailValues != null) {
					detailValues.add(values);
				}
				String path = jsonSub
						.getString("path");
				if (path != null && !path.equals("")) {
					fileDownloadList.add(path);
				}
			}
		} catch (JSONException e) {
			values = null;
			e.printStackTrace();

		} finally {
			mJsonParser.setColumsList(null);
		}

		return values;
	}

	@Override
	public boolean update(String jsonStrSNote, long timeStamp, long sNoteId, String key) {
		JSONObject jsonSNote = null;
		ArrayList<String> fileList = new ArrayList<String>();

		try {
			jsonSNote = (JSONObject) new JSONTokener(jsonStrSNote).nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (jsonSNote == null) {
			Log.i(TAG, "update() sNoteJson is null");
			return false;
		}

		if (!updateFileTable(jsonSNote, key, timeStamp, sNoteId)) {
			return false;
		}

		if (!updateFileDetailTable(jsonSNote, sNoteId, fileList)) {
			return false;
		}

		mFileDownloadList.put(key, fileList);
		mJsonString.put(key, jsonStrSNote);

		return true;
	}

	private boolean updateFileTable(JSONObject jsonSNote, String key, long timeStamp, long sNoteId) {

		// Update sNote table
		Uri uri = ContentUris.withAppendedId(mContract.FILE_CONTENT_URI,
				sNoteId);

		// The private key and the account travel as query parameters, so the provider receives
		// them with both the folder query and the row update.
		uri = UriTool
				.addCallerIsSyncAdapterParameter(uri,CALLER_IS_SYNCADAPTER).buildUpon()
				.appendQueryParameter("account_name", mAccount.name)
				.appendQueryParameter("account_type", mAccount.type)				
				.appendQueryParameter(PRIVATEKEY, key)
				.build();

		ContentValues sNoteValues = createFileTableValues(jsonSNote, key, timeStamp);
		if (sNoteValues == null) {
			return false;
		}

		if ("SNOTE".equalsIgnoreCase(mAdapterName)) {
			sNoteValues.remove("content");
			sNoteValues.remove("Tag_Content");
		}

		// For a folder, the row's current syncpath is read, and the directory on disk is renamed
		// when the incoming path differs. If the query fails, the rename is skipped.
		if (sNoteValues.getAsInteger("IsFolder") == 1) {
			Cursor fileCur = null;
			try {
				fileCur = mProvider.query(uri, new String[] { "syncpath" },null, null, null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			if (fileCur != null) {
				if (fileCur.moveToFirst()) {
					String oldFolderPath = fileCur.getString(fileCur.getColumnIndex("syncpath"));
					String newFolderPath = sNoteValues.getAsString("syncpath");
					
					if (!(oldFolderPath.equals(newFolderPath))) {
						File oldF = new File(oldFolderPath);
						File newF = new File(newFolderPath);					
						oldF.renameTo(newF);
					}
				}
				fileCur.close();				
			}
		}

		Uri detailUri = UriTool
				.addCallerIsSyncAdapterParameter(mContract.FILEDETAIL_CONTENT_URI,CALLER_IS_SYNCADAPTER)
				.buildUpon().build();

		// The update is queued first, then the delete of every detail row for this note. The
		// inserts from updateFileDetailTable follow, so in the batch the old rows are removed
		// before the new ones are added.
		mOperations.add(ContentProviderOperation.newUpdate(uri).withValues(sNoteValues).build());
		mOperations.add(ContentProviderOperation.newDelete(detailUri).withSelection(
					"snb_id" + "="+ sNoteId, null).build());

		return true;
	}

	/**
	 * Returns true whatever the conversion result is; any rows collected before a JSON error are
	 * still queued.
	 */
	private boolean updateFileDetailTable(JSONObject jsonSNote,
			long sNoteId, ArrayList<String> fileList) {
		ArrayList<ContentValues> detailValues = new ArrayList<ContentValues>();
		createFileDetailValues(jsonSNote, fileList, detailValues);

		// The new rows replace the ones deleted in updateFileTable and belong to this note
		Uri detailUri = UriTool
				.addCallerIsSyncAdapterParameter(mContract.FILEDETAIL_CONTENT_URI,CALLER_IS_SYNCADAPTER)
				.buildUpon().build();
		for (ContentValues values : detailValues) {
			// Because DETAIL_COLUMNS includes snb_id, whatever id arrived in the JSON is
			// overwritten with the local note id.
			values.put("snb_id", sNoteId);
			mOperations.add(ContentProviderOperation.newInsert(detailUri).withValues(values).build());
		}
		return true;
	}

	@Override
	public boolean doApplyBatch() {
		return super.doApplyBatch(mOperations);
	}

	@Override
	public void delete(Uri uri, long syncId, String selection, String cid) throws RemoteException {
		
		Uri deleteFileUri = ContentUris.withAppendedId(mContract.FILE_CONTENT_URI, syncId)
				.buildUpon()
				.appendQueryParameter(CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter("account_name", mAccount.name)
				.appendQueryParameter("account_type", mAccount.type)
				.build();
		
		Uri deleteFileDetailUri = UriTool
				.addCallerIsSyncAdapterParameter(mContract.FILEDETAIL_CONTENT_URI,CALLER_IS_SYNCADAPTER)
				.buildUpon().build();
		

		mProvider.delete(deleteFileDetailUri, "snb_id" + " = " + syncId, null);
		mProvider.delete(deleteFileUri, null, null);
	}

}
