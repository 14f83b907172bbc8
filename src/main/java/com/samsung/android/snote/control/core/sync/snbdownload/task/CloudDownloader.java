/*
 * Gathers note records from the cloud and rebuilds .snb files from them. The constructor stores
 * itself as the shared instance, finds the account name, and creates the listing and both clients.
 * requestAccessToken asks the account app for a token, and startRelay hands a token on. syncAll
 * pages through all keys, then fetches values in chunks into the DownloadListing. downloadItems
 * fetches each item's files into a temporary folder and zips them into an .snb. Outcomes go to the
 * controller as code 201 for sync and 200 for download, and the public stopped flag, set by
 * stopAll, is checked between steps.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.task;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.samsung.android.snote.control.core.sync.snbdownload.DownloadItem;
import com.samsung.android.snote.control.core.sync.snbdownload.client.FileTransferClient;
import com.samsung.android.snote.control.core.sync.snbdownload.client.SyncRequestClient;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.net.RelayConfig;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.info.PushInfo;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.scloud.ClientService;
import com.samsung.android.snote.control.core.sync.snbdownload.client.account.AccountInfo;
import com.samsung.android.snote.control.core.sync.snbdownload.client.account.AppConfig;
import com.samsung.android.snote.control.core.sync.snbdownload.client.listing.DownloadListing;
import com.samsung.android.snote.control.core.sync.snbdownload.json.ListResponse;
import com.samsung.android.snote.control.core.sync.snbdownload.json.SizedItem;
import com.samsung.android.snote.control.core.sync.snbdownload.json.SyncState;
import com.samsung.android.snote.control.core.sync.snbdownload.json.ValueItem;
import com.samsung.android.snote.control.core.sync.snbdownload.util.ErrorCodeException;
import com.samsung.android.snote.control.core.sync.snbdownload.util.ZipUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.ZipOutputStream;

public final class CloudDownloader {
	/** Default log tag. */
	private final String	tag = "DownloadSNote";
	/**
	 * Replaced by every new constructor call; the controller and stopAll read it through
	 * getInstance.
	 */
	private static CloudDownloader instance = null;

	/**
	 * Created only when an account of the type below is found, so it stays null otherwise and
	 * fetchItems then inserts nothing.
	 */
	DownloadListing downloadListing;

	// server data getter/setter
	private AppConfig appConfig = null;
	/**
	 * Both clients are set to null by stopAll; the fetch loops check for null before each request,
	 * so a stop ends them there.
	 */
	FileTransferClient fileTransferClient = null;
	SyncRequestClient syncRequestClient = null;

	private String accountName			= null;
	/**
	 * Keys from the last fetchAllKeys; fetchItems uses it to skip returned keys that were not
	 * listed.
	 */
	protected Map<String, SyncState> syncStates = null;
	private AccountInfo accountInfo = null;
	private static CloudDownloadController controller = null;
	private final String accountType = "com.osp.app.signin";

	private final String snoteDir = "/storage/sdcard0/SNote/";
	private final String snoteDataDir = "/storage/sdcard0/S Note/";
	private final String importSnbDir = "/importSnb/";
	Context context;
	/**
	 * Checked between steps and items, so a stop takes effect after the current request returns
	 * rather than interrupting it.
	 */
	public boolean stopped = false;

	public CloudDownloader(Context context, CloudDownloadController controller) {
		instance = this;
		CloudDownloader.controller = controller;

		this.appConfig = AppConfig.getInstance();
		accountInfo = new AccountInfo(this.appConfig);
		this.context = context;

		// get accountName
		Account[] accounts = AccountManager
				.get(this.context)
				.getAccounts();

		// If several accounts have this type, the last one's name is kept.
		for (Account a : accounts)
			if(a.type.equals(accountType))
				accountName = a.name;

		if (accountName != null)
			downloadListing = new DownloadListing(null, new Account(accountName, accountType), this.context);

		fileTransferClient = new FileTransferClient(this.context, this.appConfig, "YOUR_CLOUD_APP_ID");
		syncRequestClient = new SyncRequestClient(this.context, this.appConfig, "YOUR_CLOUD_APP_ID");

		stopped = false;
	}

	public void requestAccessToken(String access_token){
		Context context = this.context;
		// The context must be an Activity, or the cast throws before any request is made.
		Activity activity = (Activity) context;

		// With no account of this type nothing is requested and no result will ever arrive.
		if (AccountManager.get(context).getAccountsByType(accountType).length > 0) {
			// newer account apps take an activity request, older ones a broadcast
			if (AccountInfo.getVersionCode(context) >= 200000) {
				String[] additional = {"user_id", "birthday", "email_id", "mcc", "server_url", "cc", "api_server_url",
						"auth_server_url", "device_physical_address_text"};
				Intent intent = new Intent("com.msc.action.samsungaccount.REQUEST_ACCESSTOKEN");
				intent.putExtra("client_id", "YOUR_CLIENT_ID");
				intent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
				intent.putExtra("additional", additional);
				intent.putExtra("progress_theme", "light");
				// Request code 1; the token comes back through the activity's result handling, not
				// through this class.
				activity.startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent("com.msc.action.ACCESSTOKEN_V02_REQUEST");
				intent.putExtra("client_id", "YOUR_CLIENT_ID");
				intent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
				intent.putExtra("mypackage", "com.samsung.android.snote");
				intent.putExtra("OSP_VER", "OSP_02");
				intent.putExtra("MODE", "BACKGROUND");
				if (access_token != null) {
					intent.putExtra("expired_access_token", access_token);
				}
				// Restricts the broadcast to the authenticator package for this account type; if
				// several match, the last one wins.
				for (AuthenticatorDescription desc : AccountManager.get(context).getAuthenticatorTypes()) {
					if (accountType.equals(desc.type)) {
						intent.setPackage(desc.packageName);
					}
				}
				context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Asks again for a token after the user info request failed, handing on the old one as
	 * expired.
	 */
	public void retry(String expiredAccessToken) {
		requestAccessToken(expiredAccessToken);
	}

	public void startRelay(String access_token, Context context){
		if(!instance.stopped) {
			accountInfo.context = context;
			// The token is stored in RelayConfig and PushInfo before the push start and the
			// ClientService start.
			RelayConfig.accessToken = access_token;
			PushInfo pushInfo = new PushInfo();
			pushInfo.accessToken = access_token;
			pushInfo.start(accountInfo.context);
			context.startService(new Intent(context, ClientService.class));
		}
	}

	public void syncAll() {
		try {
			Map<String, SyncState> syncStatesFromServer = new HashMap<String, SyncState>();
			List<String> itemKeys = new ArrayList<String>();

			// fetchAllKeys fills the empty map passed in and returns it, or null if paging ended
			// because the sync client was dropped.
			syncStates = fetchAllKeys(syncStatesFromServer);
			if(!instance.stopped){
				if (syncStates != null) {
					for (Map.Entry<String, SyncState> e : syncStates
							.entrySet()) {
						itemKeys.add(e.getKey());
					}

					fetchItems(itemKeys);
				}

				// Success is reported whenever not stopped, including when no keys were gathered.
				Bundle data = new Bundle();
				data.putBoolean("is_ok", true);
				controller.send(201, data);
			}
		} catch (ErrorCodeException e) {
			Bundle data = new Bundle();
			data.putBoolean("is_ok", false);
			controller.send(201, data);
		}
	}

	private Map<String, SyncState> fetchAllKeys(
			Map<String, SyncState> serverKeys) throws ErrorCodeException {
		// An empty key asks for the first page.
		String nextKey = "";
		List<SizedItem> items = null;

		// stays null unless the last page has been reached
		Map<String, SyncState> syncStatesFromServer = null;
		int fetchVol = 250;
		try {
			do {
				// A client dropped by stopAll ends paging with a null result.
				if (syncRequestClient == null)
					break;

				ListResponse listResponse = syncRequestClient.fetchPage(nextKey, fetchVol);

				// parse list response
				boolean isFetchingSuccess = false;
				// On a nonzero result code the page is skipped, and paging continues only if the
				// response still has a next key.
				if (listResponse.resultCode == 0) {
					items = listResponse.sizedItems;
					if (items != null && !items.isEmpty()) {
						for (SizedItem item : items) {
							SyncState state = new SyncState(-1,
									item.deleted, item.getTimestamp(), null,
									item.size);
							serverKeys.put(item.getKey(), state);
						}
						isFetchingSuccess = true;
					}

					// An empty page ends paging and hands back the keys gathered from earlier
					// pages.
					if (!isFetchingSuccess) {
						syncStatesFromServer = serverKeys;
						break;
					}
				}
				nextKey = listResponse.nextKey;

				// For example, pages returning next keys "a", "b" and then "" make three requests
				// before the gathered map is returned.
				if (listResponse.nextKey == null
						|| listResponse.nextKey.length() == 0) {
					syncStatesFromServer = serverKeys;
					break;
				}
			} while (true);
		} catch (ErrorCodeException e) {
			e.printStackTrace();
			throw e;
		}

		return syncStatesFromServer;
	}

	private void fetchItems(List<String> serverKeys) throws ErrorCodeException {
		// Keys are requested 25 at a time; 60 keys give the ranges 0 to 25, 25 to 50 and 50 to 60.
		int chunkSize = 25;
		int initPos = 0;
		int finalPos;
		int totalItemsCount = serverKeys.size();

		while (totalItemsCount > initPos) {
			finalPos = initPos + chunkSize;
			if(instance.stopped)
				break;

			if (totalItemsCount < finalPos) {
				finalPos = totalItemsCount;
			}

			ListResponse listResponse = null;
			try {
				if(syncRequestClient != null)
					listResponse = syncRequestClient.fetchItemsByKeys(serverKeys
							.subList(initPos, finalPos));
				else
					return ;
			} catch (ErrorCodeException e) {
				e.printStackTrace();
				Logger.d(tag, "getItemsFromKeys: Sync exception recieved :- "
						+ e.getMessage());

				throw e;
			}

			// A nonzero result code skips the chunk without error.
			if (listResponse.resultCode == 0) {
				List<ValueItem> items = listResponse.valueItems;
				if (items != null && !items.isEmpty()) {
					for (ValueItem item : items) {
						SyncState state = syncStates.get(item.getKey());

						if (state == null) {
							Logger.d(
									tag,
									"GetItems retured a key which is not found in list of serverkeys. Key = "
											+ item.getKey());
							continue;
						}

						if (instance.stopped) {
							return;
						}

						// live items are handed to the download listing
						if (!item.deleted && (item.value == null || item.value.equals("") ||
								downloadListing == null || !downloadListing.insert(item.value, item.getKey(), item.getTimestamp()))) {
							continue;
						}

						if(instance.stopped) {
							return;
						}
					}

					items.clear();
				} else {
					Logger.d(tag, "getItemsFromKeys: No records for KEY List");
					// An empty chunk is skipped and the keys in later chunks are still asked for.
				}
			}

			initPos = finalPos;
		}
	}

	public void downloadItems(ArrayList<DownloadItem> items) throws ErrorCodeException {
		// File lists are keyed by account name, and each item's list gives the keys downloadFile
		// fetches.
		Map<String, List<String>> listMap = downloadListing.fileLists;

		for(DownloadItem item : items) {
			// A stop returns without sending code 200.
			if(instance.stopped)
				return;

			List<String> list = listMap.get(item.getAccountName());
			String snbPath = item.getSnbPath();

			try {
				downloadFile(item.getAccountName(), snbPath, list);
			} catch (ErrorCodeException e) {
				e.printStackTrace();
				throw e;
			}
		}

		Bundle data = new Bundle();
		data.putBoolean("is_ok", true);
		controller.send(200, data);
	}

	private boolean downloadFile(String accountName, String snbPath, List<String> keyList) throws ErrorCodeException {
		Logger.d(tag, "downloadFile snbPath : " + snbPath);
		// Moves the data folder prefix onto external storage: "/storage/sdcard0/S Note/x/a.snb"
		// becomes the external root plus "/SnoteData/x/a.snb".
		String destPath = snbPath.replace(snoteDataDir,
				Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/SnoteData/");
		String snbName = null;
		File file = null;

		if(destPath.endsWith(".snb")) {
			String[] tmp = snbPath.split("/");
			// Drops the extension, so "a.snb" gives "a" and the temporary folder is the files
			// folder plus "/importSnb/a/".
			snbName = tmp[tmp.length - 1];
			snbName = snbName.substring(0, snbName.lastIndexOf("."));
			String importBase = context.getFilesDir().toString() + importSnbDir;
			String tmpSnbPath = importBase + snbName + "/";
			// Any ".." segment in the target, or a temporary folder not strictly inside the import
			// base, fails with code 4 before anything is deleted.
			if (hasParentSegment(destPath) || !isInsideDir(importBase, tmpSnbPath)) {
				throw new ErrorCodeException(4);
			}
			// Clears leftovers so the zip holds only this download's files.
			deleteRecursive(tmpSnbPath);

			for(String filePath : keyList) {
				if(filePath != null && fileTransferClient != null) {
					try {
						String[] tmp1 = filePath.split("/");
						String serverPath = snoteDir + accountName + "/" + tmp1[tmp1.length - 1];
						// Keeps filePath from the first occurrence of the note name; if the name
						// is absent, indexOf gives -1, substring throws, and the catch below turns
						// that into code 4.
						String localPath = context.getFilesDir().toString() + importSnbDir + filePath.substring(filePath.indexOf(snbName), filePath.length());
						if (!isInsideDir(importBase, localPath)) {
							throw new ErrorCodeException(4);
						}
						Logger.d(tag, "downloadFile filePath : " + filePath);
						Logger.d(tag, "downloadFile serverpath : " + serverPath);
						Logger.d(tag, "downloadFile localpath : " + localPath);

						fileTransferClient.download(serverPath, localPath, false);
					} catch (Exception e) {
						e.printStackTrace();
						throw new ErrorCodeException(4);
					}
				}
			}

			try {
				Logger.d(tag, "ZipUtils extractpath : " + tmpSnbPath);
				Logger.d(tag, "ZipUtils srcpath : " + destPath);

				file = new File(tmpSnbPath);
				// If no file was downloaded the folder does not exist and this fails with code 4.
				if (!file.isFile() && !file.isDirectory()) {
					throw new Exception("File not Found : " + file.getPath());
				}

				File zipFile = null;
				int len = destPath.length();
				if (destPath.substring(len - 3, len).equalsIgnoreCase("snb")) {
					zipFile = new File(destPath);
				} else {
					throw new Exception("Invalid file name " + destPath);
				}

				File dir = zipFile.getParentFile();
				if (dir != null && !dir.exists()) {
					dir.mkdirs();
				}

				BufferedOutputStream bos = null;
				FileOutputStream fos = null;
				ZipOutputStream zos = null;

				try {
					fos = new FileOutputStream(zipFile);
					bos = new BufferedOutputStream(fos);
					zos = new ZipOutputStream(bos);
					// Entries are deflated at NO_COMPRESSION, so data is stored in the archive at
					// full size.
					zos.setMethod(ZipOutputStream.DEFLATED);
					zos.setLevel(Deflater.NO_COMPRESSION);

					ZipUtils.log("SNote ZipUtils", "zip.sourceFile: " + file
							+ ", sourcePath : " + tmpSnbPath);
					ZipUtils.zipFile(file, tmpSnbPath, zos);

					// finish writes the zip's central directory before the streams close.
					zos.finish();

				} finally {
					if (zos != null) {
						zos.close();
					}
					if (bos != null) {
						bos.close();
					}
					if (fos != null) {
						fos.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new ErrorCodeException(4);
			} finally {
				// The temporary folder is removed whether zipping succeeded or failed.
				deleteRecursive(tmpSnbPath);
			}

		} else {
			// A path not ending in .snb is treated as a folder and only created.
			file = new File(destPath);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return true;
	}

	/**
	 * Splits on "/" and matches whole segments, so "a/../b" is true but "a..b" is false.
	 */
	private static boolean hasParentSegment(String path) {
		for (String segment : path.split("/")) {
			if ("..".equals(segment)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares canonical paths, so ".." and links are resolved first; the separator appended to
	 * the base means the base itself is not inside, and an IOException gives false.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns 0 when the path does not exist and 1 otherwise; results of nested calls and failed
	 * deletes are not reported.
	 */
	public int deleteRecursive(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return 0;
		}

		File[] list = file.listFiles();
		// listFiles gives null for a plain file, so a file, like an empty folder, is deleted
		// directly.
		if (list == null || list.length == 0) {
			file.delete();
			return 1;
		}

		File f;
		for (int i = 0, end = list.length; i < end; i++) {
			f = list[i];
			if (f.isDirectory()) {
				deleteRecursive(f.getAbsolutePath());
			} else {
				f.delete();
			}
		}
		file.delete();

		return 1;
	}

	public static CloudDownloader getInstance() {
		return instance;
	}
}
