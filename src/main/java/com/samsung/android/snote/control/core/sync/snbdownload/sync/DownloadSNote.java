/*
 * Downloads S Note documents from a cloud key/value store and rebuilds them as local .snb files.
 * The constructor picks the signed-in account and sets up the auth, key-list and file services,
 * then the auth flow runs. downsync pages through every server key, fetches the records in
 * batches, and feeds each live record to the SNoteBuilder. updateLocalDb later downloads the
 * listed files for each checked item into a temp folder, zips them into the .snb path, and reports
 * to SNoteThread. cancelDownload sets a shared flag that each loop polls, and it closes the
 * services so in-flight loops see null and stop.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.sync.snbdownload.servicemanager.KVSServiceManager;
import com.samsung.android.snote.control.core.sync.snbdownload.servicemanager.ORSServiceManager;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.auth.AuthControl;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.auth.AuthManager;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.builder.SNoteBuilder;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.records.KVSItem;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.records.KVSResponse;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.records.RecordItem;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.records.RecordKey;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.SyncException;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.ZipUtils;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class DownloadSNote {
	private final String TAG = "DownloadSNote";
	Context mContext;
	SNoteBuilder mBuilder;
	/**
	 * Holds the most recently constructed object; SNoteThread and the cancel checks below reach it
	 * through getInstance(), so they assume only one download runs at a time.
	 */
	private static DownloadSNote instance = null;
	private static SNoteThread threadSNote = null;
	private  AuthManager mAuthManager = null;
	private  ORSServiceManager mORSServiceManager = null;
	private  KVSServiceManager mKVSServiceManager = null;
	private String accountName = null;
	protected Map<String, KVSItem> mServerChangedRecords = null;
	private AuthControl mAuthControl = null;
	private final String accountType = "com.osp.app.signin";

	private final String SERVER_SNOTE_FOLDER = "/storage/sdcard0/SNote/";
	private final String LOCAL_SNOTE_FOLDER = "/storage/sdcard0/S Note/";
	private final String INTERNAL_TMP_PATH = "/importSnb/";

	private boolean cancelDownload = false;

	public DownloadSNote(Context context, SNoteThread thread) {
		instance = this;
		threadSNote = thread;
		this.mAuthManager = AuthManager.create();
		mAuthControl = new AuthControl(mAuthManager);
		mContext = context;
		Account[] accounts = AccountManager.get(mContext).getAccounts();        
		// If several accounts have this type, the last one wins; if none match, accountName stays
		// null and the builder gets no account.
		for(Account account : accounts){
			if(account.type.equals(accountType)) {
				accountName = account.name;
			}
		}
		mBuilder = new SNoteBuilder(null, accountName == null ? null : new Account(accountName, accountType) , mContext);
		this.mORSServiceManager = new ORSServiceManager(mContext, mAuthManager, "a1QGNqwu27");
		this.mKVSServiceManager = new KVSServiceManager(mContext, mAuthManager, "a1QGNqwu27");
		cancelDownload = false;
	}

	public void cancelDownload () {
		cancelDownload = true;
		// Nulling the managers is what stops running loops: getAllkeys and getItemsFromKeys return
		// as soon as they read a null manager.
		if(mORSServiceManager != null){
			mORSServiceManager.close();
			mORSServiceManager = null;
		}
		if(mKVSServiceManager != null){
			mKVSServiceManager.close();
			mKVSServiceManager = null;
		}

		// delete tmp path
		String extractpath = mContext.getFilesDir().toString() + INTERNAL_TMP_PATH;
		// Deletes the whole temp root, not just the current item's subfolder.
		deleteDIR(extractpath);
	}

	public boolean isCancelDownload() {
		return cancelDownload;
	}

	public static DownloadSNote getInstance() {
		return instance;
	}

	public void getAccessToken (String expiredAccessToken){
		mAuthControl.getAccessToken(mContext, expiredAccessToken);
	}

	public void startService (String accessToken, Context context) {
		// Once cancelled, the auth service is never started, so no listing or download follows.
		if(!getInstance().isCancelDownload()) {
			mAuthControl.startService(accessToken, context);
		}
	}

	/**
	 * Reports GETLIST_COMPLETE with is_ok true even when getAllkeys returned null (cancel or an
	 * empty key page). It reports false only on SyncException, and it sends nothing if cancelled
	 * before the report.
	 */
	public void downsync() {
		try {
			Map<String, KVSItem> serverChanges = new HashMap<String, KVSItem>();
			List<String> keys = new ArrayList<String>();

			mServerChangedRecords = getAllkeys(serverChanges);

			if(!getInstance().isCancelDownload()) {
				if (mServerChangedRecords != null) {

					for (Map.Entry<String, KVSItem> keyItem : mServerChangedRecords
							.entrySet()) {
						keys.add(keyItem.getKey());
					}
					getItemsFromKeys(keys);
				}

				Bundle resultdata = new Bundle();
				resultdata.putBoolean("is_ok", true);
				threadSNote.sendMessage(SNoteThread.GETLIST_COMPLETE, resultdata);
			}
		} catch (SyncException e) {
			Bundle resultdata = new Bundle();
			resultdata.putBoolean("is_ok", false);
			threadSNote.sendMessage(SNoteThread.GETLIST_COMPLETE, resultdata);
		}
	}

	/**
	 * Pages through server keys 250 at a time, each request starting at the previous page's next
	 * key, until the server returns an empty or null next key. It returns null if the manager was
	 * closed by cancel or a successful page holds no keys.
	 */
	protected Map<String, KVSItem> getAllkeys(Map<String, KVSItem> serverChanges) throws SyncException {
		String startKey = "";
		String nextKey = null;
		int ret_code;
		try {
			do {
				KVSServiceManager recordServiceManager = mKVSServiceManager;
				if (recordServiceManager == null) {
					return null;
				} else {
					KVSResponse response = recordServiceManager.getKeys(
							startKey, 250);

					ret_code = response.getResponseCode();
					// On a non-zero code the page is skipped and the next request starts at the
					// response's next key.
					if (ret_code == 0) {
						if (!addToDownloadKeyList(response, serverChanges)) {
							return null;
						}
					}

					nextKey = response.getNextKey();
					startKey = nextKey;
				}
			}
			while (nextKey != null && nextKey.length() != 0);
		} catch (SyncException e) {
			e.printStackTrace();
			throw e;
		}

		return serverChanges;
	}

	/**
	 * Fetches records in batches of 25 keys. For example, 60 keys give the ranges [0,25), [25,50)
	 * and [50,75), with the last end clamped to 60.
	 */
	private void getItemsFromKeys(List<String> keys) throws SyncException {
		int size = keys.size();
		int start = 0;
		int NUM_ITEMS_TO_GET = 25;
		int end = start + NUM_ITEMS_TO_GET;
		int ret_code;
		while (size > start) {
			if (getInstance().isCancelDownload()) {
				break;
			}

			// Only the last batch can be short, and clamping end keeps subList from going past
			// size.
			if(size < end){
				end = size;
			}
			KVSResponse itemResponse;
			try {
				KVSServiceManager recordServiceManager = mKVSServiceManager;
				if (recordServiceManager == null) {
					return;
				}

				itemResponse = recordServiceManager.getItems(keys.subList(
						start, end));
			} catch (SyncException e) {
				e.printStackTrace();
				Log.e(TAG,
						"getItemsFromKeys: Sync exception recieved :- "
								+ e.getMessage());
				throw e;
			}

			// Both bounds advance before the response code is checked, so a failed batch is
			// skipped rather than retried.
			start += NUM_ITEMS_TO_GET;
			end += NUM_ITEMS_TO_GET;

			ret_code = itemResponse.getResponseCode();

			// if response is not ZERO, that means there is an errror in the
			// server side
			// for this particular GetItem Call
			if (ret_code != 0) {
				continue;
			}

			RecordItem record;
			List<RecordItem> dataRecords = itemResponse.getItemDetailsList();

			// An empty record list stops all remaining batches, not just this one.
			if (dataRecords == null || dataRecords.isEmpty()) {
				Log.e(TAG, "getItemsFromKeys: No records for KEY List");
				break;
			}

			for (RecordItem record1 : dataRecords) {
				record = record1;
				// Records are matched back to the key map built by getAllkeys; keys the server
				// returns that were not listed are ignored.
				KVSItem item = mServerChangedRecords.get(record.getKEY());

				if (item == null) {
					Log.e(TAG,
							"GetItems retured a key which is not found in list of serverkeys. Key = "
									+ record.getKEY());
					continue;
				}

				if(!getInstance().isCancelDownload()){
					// Deleted records are never inserted; a failed insert only skips that record.
					if (!record.isDeleted()) {
						boolean mResult = doInsert(item, record);
						if (!mResult) {
							continue;
						}
					}
					if (getInstance().isCancelDownload()) {
						return;
					}
				} else {
					return;
				}
			}

			dataRecords.clear();
		}
	}
	/**
	 * Returns false without calling the builder when the record value is null or empty, or when no
	 * builder exists.
	 */
	private boolean doInsert(KVSItem item, RecordItem record)
			throws SyncException {
		String data = record.getValue();
		boolean result = false;
		if (data != null && !data.equals("")) {
			if (mBuilder != null) {
				result = mBuilder.insert(data, record.getKEY(), record.getTimeStamp());
			}
		}
		return result;
	}

	/**
	 * Looks up each checked item's file list in the builder's download map by item key. The first
	 * download failure aborts the rest and skips the DOWNLOAD_COMPLETE message; a cancel returns
	 * silently with no message.
	 */
	public void updateLocalDb (ArrayList<ImportSCloudListUtil.Item> checkedList) throws SyncException {
		Map<String, List<String>> fileDownloadList = mBuilder.getFileDownloadList();
		for(ImportSCloudListUtil.Item item : checkedList) {
			if(getInstance().isCancelDownload()) {
				return;
			}
			List<String> fileList = fileDownloadList.get(item.getKey());
			String snbPath = item.getDbPath();
			try {
				downloadFile(item.getKey(), snbPath, fileList);
			} catch (SyncException e) {
				e.printStackTrace();
				throw e;
			}
		}

		Bundle resultdata = new Bundle();
		resultdata.putBoolean("is_ok", true);
		threadSNote.sendMessage(SNoteThread.DOWNLOAD_COMPLETE, resultdata);
	}

	/**
	 * Maps the local S Note path to SnoteData on external storage. A path not ending in .snb is
	 * treated as a folder and created. Otherwise each listed file is downloaded into a temp folder
	 * named after the note, and that folder is zipped into the .snb path. For example,
	 * "/storage/sdcard0/S Note/Work/a.snb" becomes "<external>/SnoteData/Work/a.snb", with temp
	 * folder "<files>/importSnb/a/".
	 */
	private boolean downloadFile(String key, String snbPath, List<String> fileList) throws SyncException {
		Log.e(TAG, "downloadFile snbPath : " + snbPath);

		String srcpath = snbPath.replace(LOCAL_SNOTE_FOLDER, Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/SnoteData/");

		if(srcpath.endsWith(".snb") == false) {
			File destDir = new File(srcpath);
			if(destDir != null && destDir.exists() == false) {
				destDir.mkdirs();
			}
		} else {
			String dirname = makeDirname(snbPath);

			String extractpath = mContext.getFilesDir().toString() + INTERNAL_TMP_PATH + dirname + "/";

			// Clears leftovers from an earlier attempt so the zip holds only this download's
			// files.
			deleteDIR(extractpath);

			for(String filePath : fileList) {
				if(filePath != null && mORSServiceManager != null) {
					try {
						String [] split = filePath.split("/");
						String filename = split[split.length - 1];
						String serverpath = SERVER_SNOTE_FOLDER + key + "/" + filename;
						String tmpBase = mContext.getFilesDir().toString() + INTERNAL_TMP_PATH;
						// Keeps the part of the file path from the first folder named after the
						// note onward: "x/a/p1.dat" with dirname "a" gives
						// "<files>/importSnb/a/p1.dat". If no such folder exists, indexOf is -1 and
						// substring throws, which the catch below turns into SyncException(4).
						String localpath = tmpBase + filePath.substring(("/" + filePath).indexOf("/" + dirname + "/"), filePath.length());
						// A file whose resolved path escapes the temp base is skipped, not failed.
						if (!isInsideDir(tmpBase, localpath)) {
							Log.e(TAG, "downloadFile skipped, path outside tmp folder : " + filePath);
							continue;
						}
						Log.e(TAG, "downloadFile filePath : " + filePath);
						Log.e(TAG, "downloadFile serverpath : " + serverpath);
						Log.e(TAG, "downloadFile localpath : " + localpath);
						mORSServiceManager.downloadFile(serverpath, localpath, false);
					} catch(Exception e){
						e.printStackTrace();
						// Any failure, including an IOException from resolving canonical paths,
						// aborts this note and propagates through updateLocalDb.
						throw new SyncException(4);
					}
				}
			}

			try {
				Log.e(TAG, "ZipUtils extractpath : " + extractpath);
				Log.e(TAG, "ZipUtils srcpath : " + srcpath);
				ZipUtils.zip(extractpath, srcpath);
			} catch (Exception e) {
				e.printStackTrace();
				throw new SyncException(4);
			}

			deleteDIR(extractpath);
		}

		return true;
	}

	/**
	 * Canonical paths resolve ".." and symlinks before comparing. Appending the separator means
	 * the base itself, or a sibling such as "importSnbX", does not count as inside.
	 */
	private boolean isInsideDir(String baseDir, String path) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		return target.startsWith(base + File.separator);
	}

	/**
	 * Strips everything from the last dot: "Work/a.b.snb" gives "a.b". A name with no dot makes
	 * lastIndexOf return -1, and substring then throws. downloadFile calls it only for names
	 * ending in .snb.
	 */
	public String makeDirname(String snbpath) {
		String [] split = snbpath.split("/");
		String filename = split[split.length - 1];
		int ext = filename.lastIndexOf(".");
		return filename.substring(0, ext);
	}

	/**
	 * Mirrors the folder's path below the "S Note" prefix under SnoteData, creating each level.
	 * For example, ".../S Note/Work/2013" creates SnoteData/Work/ and then SnoteData/Work/2013/.
	 * The input must start with that prefix or be at least as long as it.
	 */
	public void makeDestinationFolder (String folder) {
		StringTokenizer st = new StringTokenizer(folder.substring("/storage/sdcard0/S Note".length()), "/");
		String dstFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SnoteData/";
		File dstFolder;
		while(st.hasMoreTokens()){
			dstFolderPath = dstFolderPath + st.nextToken() + "/";
			dstFolder = new File(dstFolderPath);
			if(!dstFolder.exists()){
				dstFolder.mkdirs();
			}
		}
	}

	/**
	 * Returns 0 only when the path does not exist and 1 otherwise, even if some deletes fail.
	 * Children are removed first because File.delete fails on a non-empty directory.
	 */
	public int deleteDIR (String dir) {
		File file = new File(dir);
		if(!file.exists()) {
			return 0;
		}
		File[] childFileList = file.listFiles();

		if(childFileList != null && childFileList.length != 0) {
			for(File childFile : childFileList)
			{
				if(childFile.isDirectory())	{
					deleteDIR(childFile.getAbsolutePath());
				}
				else	{
					childFile.delete();
				}
			}
		}

		file.delete();
		return 1;
	}

	/**
	 * Returning false for an empty page makes getAllkeys discard every key gathered so far and
	 * return null.
	 */
	private boolean addToDownloadKeyList(KVSResponse response,
			Map<String, KVSItem> serverChanges) {

		List<RecordKey> updates = response.getKeyDetailList();

		if (updates == null || updates.isEmpty()) {
			return false;
		} else {
			for (RecordKey record : updates) {
				// Only the deleted flag, timestamp and size come from the key listing; the -1 and
				// null are placeholders, and the record value arrives later through getItems.
				KVSItem item = new KVSItem(-1L, record.isDeleted(), record.getTimeStamp(), null, record.getSize());
				serverChanges.put(record.getKEY(), item);
			}
			return true;
		}
	}

	public SNoteBuilder getBuilder () {
		return mBuilder;
	}


}
