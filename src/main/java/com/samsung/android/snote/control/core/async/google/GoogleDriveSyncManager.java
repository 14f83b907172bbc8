/*
 * Synchronizes note files between local storage and a Google Drive account, running each phase on
 * an AsyncTask whose results reach the caller only through listener callbacks on the UI thread.
 * performConnect stores the account, selected local files, sync mode and listeners, then lists the
 * Drive root. performBrowser lists another folder. performExport or performImport then builds
 * upload or download lists, sets name clashes aside in mDuplicateFileList and transfers the rest.
 * performDuplicated transfers the clashing entries using the choice the caller stored in each one.
 * Every phase shares the instance fields, so performConnect must run first.
 */
package com.samsung.android.snote.control.core.async.google;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoogleDriveSyncManager {

    private static final String	TAG = GoogleDriveSyncManager.class.getSimpleName();

	/**
	 * Drive client from getDriveService. It is null before performConnect and after cleanUp; each
	 * task's onPreExecute rebuilds it from mAccount when it is null.
	 */
	private Drive mDrive;
	private Context mContext = null;

	private OnIsDuplicateFileListener mOnIsDuplicateFileListener;
	private OnGoogleSyncProgressUpdateListener mOnSyncProgressUpdateListener;
    private OnGoogleSyncErrorCallbackListener mOnSyncErrorCallbackListener;
    private OnGoogleSyncBrowserCallbackListener mOnGoogleSyncBrowserCallbackListener;
    private AsyncTask<Integer, Integer, Integer> mGoogleSyncTask;

	private Account mAccount;
	/**
	 * Absolute local paths chosen by the caller. checkDuplicateUploadList and getUploadList strip
	 * a fixed root prefix from them, so every path must start with that root.
	 */
	private ArrayList<String> mClientFiles;
	private ArrayList<UploadList> mUploadFiles;
	private ArrayList<DownloadList> mDownloadFiles;
	/**
	 * Names already taken at the destination. On export it holds Drive titles; on import it holds
	 * local library note names. Each newly queued name is added, so two queued items with the same
	 * name also clash. The whole list is handed to the duplicate callback.
	 */
	private ArrayList<String> mExistFileList;

	/**
	 * Public so that callers can set each entry's CHANGED_TYPE through SetDuplicateFileList
	 * between the duplicate callback and performDuplicated.
	 */
	public ArrayList<DuplicateFileList> mDuplicateFileList;

	/**
	 * Both transfer tasks treat 1 as import (download) and any other value as export (upload).
	 */
	private int mSyncMode;
	/**
	 * Holds the last exception caught by a background task and is passed to the error callback.
	 * Only cleanUp clears it, so it carries over into later tasks.
	 */
	private Exception mException;

	/**
	 * Current Drive listing: spd/snb files in mDriveFiles and folders in mDriveFolders.
	 * mDriveFolders is also the id-to-title table that findUpFolder walks, and folder creation and
	 * uploads append to it.
	 */
	private ArrayList<File> mDriveFiles = null;
	private ArrayList<File> mDriveFolders = null;
	/**
	 * Folder id listed by performBrowser and used as the upload target. When it is null, uploads
	 * are inserted with no parent set and matched against same-named files anywhere in the Drive.
	 */
	private String  mParentId;
	private boolean mMultiSelect = false;
	/**
	 * 0 makes the browse task list "root" whatever mParentId holds.
	 */
	private int		mFolderDepth;
	/**
	 * True only for the task started by performConnect. onPostExecute then turns a success result
	 * of 0 into 99, so the caller can tell the first connect apart from later browses.
	 */
	private boolean mConnectCheckValue = false;

	public GoogleDriveSyncManager() {

	}

	public GoogleDriveSyncManager(Context context) {
		mContext = context;
	}

	/**
	 * Called from every task's onCancelled. It drops the lists, the client and the error and
	 * progress listeners, so performConnect must run again before the other perform methods, which
	 * read those fields.
	 */
	private void cleanUp() {
		mUploadFiles  = null;
		mDownloadFiles  = null;
		mClientFiles = null;
		mExistFileList = null;
		mDriveFolders = null;
		mDriveFiles = null;
		mDrive = null;
		mOnSyncErrorCallbackListener = null;
		mOnSyncProgressUpdateListener = null;
		mException = null;
		mMultiSelect = false;
		mDuplicateFileList = null;
		mConnectCheckValue = false;
	}

    /**
     * Builds a Drive client that authorizes with an OAuth2 token for the full drive scope of the
     * chosen account. No request runs here; token and auth failures surface later from the execute
     * calls inside the background tasks.
     */
    private Drive getDriveService(Account account) {
		GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2( mContext, Collections.singleton("https://www.googleapis.com/auth/drive"));
		credential.setSelectedAccountName(account.name);
		Drive.Builder builder = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential);
		// The "snote.drive.server" setting points the client at another Drive server.
		if (System.getProperty("snote.drive.server") != null) {
			builder.setRootUrl(System.getProperty("snote.drive.server"));
		}
		return builder.build();
    }

	/**
	 * Cancels the current task, whose onCancelled then reports error 3 and calls cleanUp. A task
	 * must have been started before this is called.
	 */
	public void discoonnectGoogleDrive() {
		mGoogleSyncTask.cancel(true);
	}

	/**
	 * Without network it reports error 4 straight to syncCallback and changes no field. Otherwise
	 * it records everything the later phases read and starts the browse task with depth 0, so the
	 * first listing is always the Drive root.
	 */
	public void performConnect(Account account, ArrayList<String> clientFiles, int syncMode,
								final OnGoogleSyncProgressUpdateListener syncProgressUpdate,
								final OnGoogleSyncErrorCallbackListener syncCallback,
								final OnGoogleSyncBrowserCallbackListener syncBrowser) {
		if (GoogleDriveSyncUtils.isNetworkAvailable(mContext) == true) {
			mConnectCheckValue = true;
			mFolderDepth = 0;
			mAccount = account;
			mDrive = getDriveService(mAccount);
			mClientFiles = clientFiles;
			mSyncMode = syncMode;
			mOnSyncProgressUpdateListener = syncProgressUpdate;
			mOnSyncErrorCallbackListener = syncCallback;
			mOnGoogleSyncBrowserCallbackListener = syncBrowser;
			mUploadFiles = new ArrayList<UploadList>();
			mDownloadFiles = new ArrayList<DownloadList>();
			mGoogleSyncTask = createAsyncTask();
			mGoogleSyncTask.execute();
		} else {
			syncCallback.onSyncErrorCallback(4, null);
		}
	}

    /**
     * Reuses the account and listeners from performConnect. mConnectCheckValue is cleared so that
     * a successful listing reports 0 rather than 99.
     */
    public void performBrowser(String parentId, int folderDepth) {
		if (GoogleDriveSyncUtils.isNetworkAvailable(mContext) == true) {
			mConnectCheckValue = false;
			mFolderDepth = folderDepth;
			mParentId = parentId;
			mGoogleSyncTask = createAsyncTask();
			mGoogleSyncTask.execute();
		} else {
			mOnSyncErrorCallbackListener.onSyncErrorCallback
				(4, null);
		}
    }

    /**
     * Uploads mClientFiles into mParentId. The current mDriveFiles listing counts as the names
     * already taken, so a browse of the target folder must have completed first. The clash lists
     * are recreated on each call.
     */
    public void performExport(final OnIsDuplicateFileListener  duplicateFileProcCallback) {
		if (GoogleDriveSyncUtils.isNetworkAvailable(mContext) == true) {
			mOnIsDuplicateFileListener = duplicateFileProcCallback;
			mExistFileList = new ArrayList<String>();
			mDuplicateFileList = new ArrayList<DuplicateFileList>();
			mGoogleSyncTask = fileTransferAsyncTask();
			mGoogleSyncTask.execute();
		} else {
			mOnSyncErrorCallbackListener.onSyncErrorCallback
				(4, null);
		}
	}

    /**
     * downloadDriveFiles replaces the browse listing in mDriveFiles. Its entries may be files or
     * folders; MakeDowloadList walks folders recursively.
     */
    public void performImport(ArrayList<File> downloadDriveFiles,
			final OnIsDuplicateFileListener  duplicateFileProcCallback) {
		if (GoogleDriveSyncUtils.isNetworkAvailable(mContext) == true) {
			mDriveFiles = downloadDriveFiles;
			mOnIsDuplicateFileListener = duplicateFileProcCallback;
			mExistFileList = new ArrayList<String>();
			mDuplicateFileList = new ArrayList<DuplicateFileList>();
			mGoogleSyncTask = fileTransferAsyncTask();
			mGoogleSyncTask.execute();
		} else {
			mOnSyncErrorCallbackListener.onSyncErrorCallback
				(4, null);
		}
	}

    /**
     * Second pass after onIsDuplicateFileCallback. It transfers mDuplicateFileList as left by the
     * previous transfer task, in the direction given by mSyncMode.
     */
    public void performDuplicated() {
		if (GoogleDriveSyncUtils.isNetworkAvailable(mContext) == true) {
			mGoogleSyncTask = duplicatedFileTransferAsyncTask();
			mGoogleSyncTask.execute();
		} else {
			mOnSyncErrorCallbackListener.onSyncErrorCallback
				(4, null);
		}
	}

	/**
	 * Search to Google Drive given parentId for spd/snb files and folders.
	 */
	public ArrayList<File> getBrowerFileOrFolderFromDrive(String parentId, boolean fileOrFolder)
		throws UserRecoverableAuthIOException, GoogleAuthException, IOException {

		// When fileOrFolder is true, the query returns every visible item and keeps spd/snb files
		// and folders; when false, it returns folders only. Items are keyed by id in a HashMap, so
		// an item returned twice appears once. The returned order follows HashMap iteration, not
		// Drive order.
		ArrayList<File> serverfiles = new ArrayList<File>();

		String findQuery;

		if (fileOrFolder  == true) {
			findQuery = "trashed = false and hidden = false";
		} else {
			findQuery = "mimeType = 'application/vnd.google-apps.folder' " +
					"and trashed = false and hidden = false";
		}

		if (parentId != null) {
			// parentId is placed between single quotes with no escaping.
			findQuery = findQuery.concat(" and '" + parentId + "' in parents");
		}

		com.google.api.services.drive.Drive.Files.List serverfile = mDrive.files().list();
		com.google.api.services.drive.Drive.Files.List request = serverfile.setQ(findQuery);
		Map<String, File> ServerFiles = new HashMap<String, File>();

		// Runs at least once and keeps fetching while the next page token is non-empty; the last
		// page sets a null token, which ends the loop.
		do {
			FileList files = request.execute();

			for (File file : files.getItems()) {
				// Items with no parent reference are skipped without being logged.
				if (file.getParents().size() > 0) {

					// Items are accepted by MIME type first, then by the last three characters of
					// the title, ignoring case. For example, "Note.SPD" is accepted. A title of
					// exactly "spd" is rejected because more than three characters are required,
					// and no dot is checked.
					if (file.getMimeType().equals("application/spd") == true) {
						ServerFiles.put(file.getId(), file);
					} else if (file.getMimeType().equals("application/file")== true) {
						ServerFiles.put(file.getId(), file);
					} else 	if (file.getMimeType().equals("application/vnd.google-apps.folder") == true) {
						ServerFiles.put(file.getId(), file);
					} else {
						if (file.getTitle() != null) {
						    String filename = file.getTitle();
						    int len = filename.length();
						    if (len > 3)
							{
							    String extension = filename.substring(len-3, len);
							    if (extension.equalsIgnoreCase("spd")) {
								ServerFiles.put(file.getId(), file);
								} else if (extension.equalsIgnoreCase("snb")) {
								ServerFiles.put(file.getId(), file);
								}
							}
						}
					}
					  Log.d(TAG, "file/folder name = " + file.getTitle());
				}
			}
			request.setPageToken(files.getNextPageToken());
		} while ((request.getPageToken() != null) && (request.getPageToken().length() > 0));

		// Copies the deduplicated values into the result list.
		Set<Map.Entry<String, File>> set = ServerFiles.entrySet();
		Iterator<Map.Entry<String, File>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, File> item = it.next();
			serverfiles.add(item.getValue());
		}


		return serverfiles;
	}

	/**
	 * Search to Google Drive given parentId for spd/snb files and folders.
	 */
	public void getBrowerFromDrive(String parentId)
		throws UserRecoverableAuthIOException, GoogleAuthException, IOException {

		// The old lists are emptied before being replaced. Any list object handed to an earlier
		// onSyncBrowserCallback is therefore cleared in place too.
		if (mDriveFolders != null) {
			mDriveFolders.clear();
			mDriveFolders = null;
		}

		if (mDriveFiles != null) {
			mDriveFiles.clear();
			mDriveFiles = null;
		}

		mDriveFolders = new ArrayList<File>();
		mDriveFiles = new ArrayList<File>();

		// Always lists everything under the parent; files and folders are sorted into buckets on
		// the client side.
		String findQuery = "trashed = false and hidden = false";

		if (parentId != null) {
			findQuery = findQuery.concat(" and '" + parentId + "' in parents");
		}

		com.google.api.services.drive.Drive.Files.List serverfile = mDrive.files().list();
		com.google.api.services.drive.Drive.Files.List request = serverfile.setQ(findQuery);

		ArrayList<File> mSPDFiles = new ArrayList<File>();
		ArrayList<File> mSNBFiles = new ArrayList<File>();
		ArrayList<File> mFolderFiles = new ArrayList<File>();
		do {
			FileList files = request.execute();

			List<File> mFileList = files.getItems();
			// Each page is sorted newest-first before bucketing. Sorting is per page, so the final
			// order is by page, then by time within a page.
			mFileList = sortFiles(mFileList);

			for (File file : mFileList) {
				if (file.getParents().size() > 0) {
					if (file.getMimeType().equals("application/spd") == true) {
						mSPDFiles.add(file);
					} else if (file.getMimeType().equals("application/file")== true) {
						mSNBFiles.add(file);
					} else 	if (file.getMimeType().equals("application/vnd.google-apps.folder") == true) {
						mFolderFiles.add(file);
					} else {
						if (file.getTitle() != null) {
						    String filename = file.getTitle();
						    int len = filename.length();
						    if (len > 3)
							{
							    String extension = filename.substring(len-3, len);
								if (extension.equalsIgnoreCase("spd")) {
									mSPDFiles.add(file);
								} else if (extension.equalsIgnoreCase("snb")) {
									mSNBFiles.add(file);
								}
							}
						}
					}
					  Log.d(TAG, "file/folder name = " + file.getTitle());
				}
			}
			request.setPageToken(files.getNextPageToken());
		} while ((request.getPageToken() != null) && (request.getPageToken().length() > 0));

        // Final mDriveFiles order: all spd entries, then all snb entries. Folders go only to
        // mDriveFolders.
        for(File file : mSPDFiles) {
			mDriveFiles.add(file);
		}

		for(File file : mSNBFiles) {
			mDriveFiles.add(file);
		}

		for(File file : mFolderFiles) {
			mDriveFolders.add(file);
		}

		mSPDFiles.clear();
		mSNBFiles.clear();
		mFolderFiles.clear();
	}

	/**
	 * Orders by modified time, newest first. Times 200 and 100 return -1, so the file at 200 comes
	 * first.
	 */
	static class TimeAscCompare implements Comparator<File>
	{
		 public int compare(File arg0, File arg1)
		 {
			long lon1 = arg0.getModifiedDate().getValue();
			long lon2 = arg1.getModifiedDate().getValue();

			int retval = 0;

			if(lon1 > lon2){
				retval = -1;
			} else if(lon1 < lon2){
				retval = 1;
			}

			return retval;
		 }
	}

	/**
	 * Uses String.compareTo, which is case-sensitive: "Z" sorts before "a".
	 */
	static class NameAscCompare implements Comparator<File>
	{
		 public int compare(File arg0, File arg1)
		 {
		      return arg0.getTitle().compareTo(arg1.getTitle());
		 }
	}
	/**
	 * Sorts the given list in place and returns the same object.
	 */
	private List<File> sortFiles(List<File> mFileList) {
		Collections.sort(mFileList, new TimeAscCompare());
		return mFileList;
	}

	/**
	 * Accepts only a single path component. "note.spd" passes; "", ".", "..", "a/b.spd" and names
	 * containing the platform separator fail. Downloads check the target name with it before
	 * joining it to the local directory.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0
			&& !name.equals(".") && !name.equals("..")
			&& name.indexOf('/') < 0 && name.indexOf(java.io.File.separatorChar) < 0;
	}

	/**
	 * For each queued item, the local directory comes from the Drive folder chain in savePath. The
	 * file at downloadUrl is streamed into directory plus title, 1 KB at a time. Items with no
	 * download URL are skipped. Write errors are printed and the loop goes on, but a failed HTTP
	 * request throws out of the method and abandons the remaining items.
	 */
	private void performDownload() throws UserRecoverableAuthIOException
		, GoogleAuthException, IOException {
        FileOutputStream out = null;
        for (int i=0;i<mDownloadFiles.size();i++) {
			com.google.api.services.drive.model.File file = mDownloadFiles.get(i).file;
			String mLocalPath =
				GoogleDriveSyncUtils.getPathDriveToLocal(mDownloadFiles.get(i).savePath);

			if (!isPlainFileName(file.getTitle())) {
				Log.e(TAG, "Invalid file name: " + file.getTitle());
				continue;
			}

			if (file.getDownloadUrl() != null &&
				file.getDownloadUrl().length() > 0) {
				com.google.api.client.http.HttpResponse resp =
					mDrive.getRequestFactory().buildGetRequest(new GenericUrl(file.getDownloadUrl())).execute();

				java.io.File mOutFile = new java.io.File(mLocalPath);
				// A directory that cannot be created is only logged; the open below then fails and
				// is caught.
				if (!mOutFile.isDirectory() && !mOutFile.mkdirs()) {
					Log.e(TAG, "Could not create directories!");
				}

				try {
					// No separator is inserted, so the local path must already end with one.
					out = new FileOutputStream(mLocalPath + file.getTitle());
					if (out != null) {
						byte[] buffer = new byte[1024];
						while (true) {
							int num = resp.getContent().read(buffer);
							// read returns -1 at end of stream, and any value of 0 or less stops
							// the copy.
							if (num <= 0)
								break;
							out.write(buffer, 0, num);
						}
						out.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						out.close();
					}
				}
			}
		}
	}

	/**
	 * Same as performDownload, but it walks the clash list. CANCEL entries are skipped. RENAMED
	 * entries are written under saveName; anything else, including an entry whose changedType was
	 * never set, is written under the Drive title, overwriting the existing local file.
	 */
	private void performduplicatedDownload() throws UserRecoverableAuthIOException
		, GoogleAuthException, IOException {
		FileOutputStream out = null;
		for (int i=0;i<mDuplicateFileList.size();i++) {
			if (mDuplicateFileList.get(i).changedType  !=
				com.samsung.android.snote.control.core.async.google.GoogleDriveSyncManager.DuplicateFileList.CHANGED_TYPE.CANCEL) {
				com.google.api.services.drive.model.File file = mDuplicateFileList.get(i).file;
				String mLocalPath =
					GoogleDriveSyncUtils.getPathDriveToLocal(mDuplicateFileList.get(i).savePath);

				String mSaveName;
				if (mDuplicateFileList.get(i).changedType  ==
					com.samsung.android.snote.control.core.async.google.GoogleDriveSyncManager.DuplicateFileList.CHANGED_TYPE.RENAMED) {
					mSaveName = mDuplicateFileList.get(i).saveName;
				} else {
					mSaveName = file.getTitle();
				}
				// The renamed name supplied by the caller is checked as well, since it becomes
				// part of the output path.
				if (!isPlainFileName(mSaveName)) {
					Log.e(TAG, "Invalid file name: " + mSaveName);
					continue;
				}

				if (file.getDownloadUrl() != null &&
					file.getDownloadUrl().length() > 0) {
					com.google.api.client.http.HttpResponse resp =
						mDrive.getRequestFactory().buildGetRequest(new GenericUrl(file.getDownloadUrl())).execute();

					try {
						if (mDuplicateFileList.get(i).changedType  ==
							com.samsung.android.snote.control.core.async.google.GoogleDriveSyncManager.DuplicateFileList.CHANGED_TYPE.RENAMED) {
							out = new FileOutputStream(mLocalPath + mDuplicateFileList.get(i).saveName);
						} else {
							out = new FileOutputStream(mLocalPath + file.getTitle());
						}

						if (out != null) {
							byte[] buffer = new byte[1024];
							while (true) {
								int num = resp.getContent().read(buffer);
								if (num <= 0)
									break;
								out.write(buffer, 0, num);
							}
							out.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (out != null) {
							out.close();
						}
					}
				}
			}
		}
	}

	/**
	 * Uploads each queued path as application/spd into mParentId. upLoadFileInParent updates an
	 * existing same-titled spd there instead of adding a copy. Every file goes into that single
	 * folder, whatever its local subfolder.
	 */
	private void performUpload() throws UserRecoverableAuthIOException
		, GoogleAuthException, IOException {
        for (int i=0;i<mUploadFiles.size();i++) {
			Uri fileUri = Uri.fromFile(new java.io.File(mUploadFiles.get(i).path));
			java.io.File fileContent = new java.io.File(fileUri.getPath());
			FileContent mediaContent =
				new FileContent("application/spd", fileContent);
			if (mParentId != null) {
				upLoadFileInParent(fileContent, mParentId, mediaContent, null);
			} else {
				upLoadFileInParent(fileContent, null, mediaContent, null);
			}
		}
    }

	/**
	 * CANCEL entries are skipped and RENAMED entries are uploaded under saveName. Other entries
	 * keep the local name, which matches the clashing Drive spd, so that file's content is
	 * replaced in place.
	 */
	private void performduplicatedUpload() throws UserRecoverableAuthIOException
		, GoogleAuthException, IOException {
		for (int i=0;i<mDuplicateFileList.size();i++) {
			if (mDuplicateFileList.get(i).changedType  !=
				com.samsung.android.snote.control.core.async.google.GoogleDriveSyncManager.DuplicateFileList.CHANGED_TYPE.CANCEL) {
				Uri fileUri = Uri.fromFile(new java.io.File(mDuplicateFileList.get(i).filePath));
				java.io.File fileContent = new java.io.File(fileUri.getPath());
				FileContent mediaContent =
					new FileContent("application/spd", fileContent);

				if (mDuplicateFileList.get(i).changedType  ==
					com.samsung.android.snote.control.core.async.google.GoogleDriveSyncManager.DuplicateFileList.CHANGED_TYPE.RENAMED) {
					if (mParentId != null) {
						upLoadFileInParent(fileContent, mParentId, mediaContent, mDuplicateFileList.get(i).saveName);
					} else {
						upLoadFileInParent(fileContent, null, mediaContent, mDuplicateFileList.get(i).saveName);
					}
				} else {
					if (mParentId != null) {
						upLoadFileInParent(fileContent, mParentId, mediaContent, null);
					} else {
						upLoadFileInParent(fileContent, null, mediaContent, null);
					}
				}
			}
		}
    }
    /*
     * MD5 related functions -- START
     */

	public static String getMD5(java.io.File file) {
		// Returns "" on any failure. For a missing file, createChecksum swallows the open error
		// and then throws NullPointerException, which is caught here, so "" comes back rather than
		// an exception.
		String md5Checksum = "";
		try {
			md5Checksum = getMD5Checksum(file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5Checksum;
	}

   /**
     * Create MD5 checksum for the indicated file
     */
    public static byte[] createChecksum(String filename) throws FileNotFoundException {
		// Feeds the file into an MD5 digest 1 KB at a time and returns 16 bytes. read never
		// returns 0 for a non-empty buffer, so the loop ends on -1.
		MessageDigest complete = null;
		InputStream fis = null;
        try {
            fis = new FileInputStream(filename);
            byte[] buffer = new byte[1024];
            complete = MessageDigest.getInstance("MD5");

            int numRead;
            do {
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    complete.update(buffer, 0, numRead);
                }
            } while (numRead != -1);

        } catch (IOException e) {
            e.printStackTrace();
            complete = null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Throws NullPointerException when the file could not be opened or read
        return complete.digest();
    }

   /**
     * Get the MD5 checksum for the given filename
     */
    public static String getMD5Checksum(String filename) throws Exception {
        byte[] b = createChecksum(filename);

        // Each byte is masked to 0..255 and 0x100 is added, so it always prints as three hex
        // digits; substring(1) drops the leading 1. For example, byte 0x0A becomes 0x10A, "10a",
        // then "0a". Sixteen bytes give 32 lowercase characters.
        StringBuilder sb = new StringBuilder(32);
        for (int i=0; i < b.length; i++) {
            sb.append( Integer.toString( (      b[i]  & 0xFF) + 0x100, 16).substring( 1 ) );
        }
        return sb.toString();
    }
    //MD5 related functions --END

    public int checkDuplicateUploadList() {
		// Returns the index of the first client file whose path below the default local root
		// equals a Drive file's folder chain plus title, or -1 if none matches. On a second match,
		// even the same client file matching another Drive entry, it sets mMultiSelect and returns
		// the first index.
		mMultiSelect = false;
		int duplicateIndex = -1;
		for (int i = 0; i < mClientFiles.size(); i++) {
			java.io.File  localFile = new java.io.File(mClientFiles.get(i));
			String localFilePath = localFile.getPath();
			localFilePath = localFilePath.substring(GoogleDriveSyncUtils.SNOTE_DEAULT_LOACAL_PATH.length());
			for (int j = 0; j < mDriveFiles.size(); j++) {
				String driveFilePath = null;
				// A parent missing from mDriveFolders gives null, so only the bare title is
				// compared.
				String subPath = getFilePathForDownload(mDriveFiles.get(j));
				if (subPath != null) {
					driveFilePath = subPath.concat("/" + mDriveFiles.get(j).getTitle());
				} else {
					driveFilePath = mDriveFiles.get(j).getTitle();
				}

				if (localFilePath.equals(driveFilePath) == false) {
					continue;
				} else {
					if (duplicateIndex != -1) {
						mMultiSelect = true;
						return duplicateIndex;
					} else {
						duplicateIndex = i;
					}
				}
			}
		}
		return duplicateIndex;
	}

    /**
     * make Upload File list for Export
     *
     * @return return upload duplicate file_count.
     *
     * @exception UserRecoverableAuthIOException, GoogleAuthException, IOException.
     */
    public int makeUploadList() throws UserRecoverableAuthIOException, GoogleAuthException, IOException {

		// Runs in the background. It seeds the taken names with the Drive titles, then looks up
		// each client path in the note database. Folders are walked through SearchFolderInLocal;
		// each file is either queued or, if its name is taken, recorded as a clash. Returns the
		// clash count.
		mUploadFiles.clear();
		mDuplicateFileList.clear();

		if (mClientFiles.size() > 1) {
			mMultiSelect = true;
		}

		for (int i = 0; i < mDriveFiles.size(); i++) {
			mExistFileList.add(mDriveFiles.get(i).getTitle());
		}

		for (int i = 0; i < mClientFiles.size(); i++) {
			SpdInfoItem item =
				DbManager.get(SNote.getInstance(), DbHelper.buildQuery(3, mClientFiles.get(i)));
			// A missing record returns 0 at once. Items queued before it still upload, and later
			// items are ignored.
			if (item == null) {
				return 0;
			}

			if (item.m_bIsFolder == true) {
				SearchFolderInLocal(mClientFiles.get(i));
			} else {
				// The bare name is the part of m_strFilePath after the length of m_strFolderPath.
				String fileName = item.m_strFilePath.substring(item.m_strFolderPath.length());

				if (checkExportFileDuplicate(fileName) == true) {
					// Export clashes carry only the local path, with a null savePath.
					mDuplicateFileList.add(new DuplicateFileList(null, item.m_strFilePath));
				} else {
					mUploadFiles.add(new UploadList(mClientFiles.get(i)));
					mExistFileList.add(fileName);
				}
			}
		}
		return mDuplicateFileList.size();
	}

	/**
	 * Depth-first walk over the database listing of a folder. Every file at any depth is checked
	 * by bare name against the flat Drive listing and the queued names.
	 */
	public void SearchFolderInLocal(String folder) throws UserRecoverableAuthIOException,
		GoogleAuthException, IOException {

		ArrayList<SpdInfoItem> fileList = getBrowerFileOrFolderFromLocal(folder);

		for (int i = 0; i < fileList.size(); i++) {
			if (fileList.get(i).m_bIsFolder == true) {
				SearchFolderInLocal(fileList.get(i).m_strFilePath);
			} else {
				String fileName = fileList.get(i).m_strFilePath.substring(fileList.get(i).m_strFolderPath.length());

				if (checkExportFileDuplicate(fileName) == true) {
					mDuplicateFileList.add(new DuplicateFileList(null, fileList.get(i).m_strFilePath));
				} else {
					mUploadFiles.add(new UploadList(fileList.get(i).m_strFilePath));
					mExistFileList.add(fileName);
				}
			}
		}

	}

	/**
	 * True if the name equals any title in the current Drive file listing, or the part after the
	 * last '/' of any queued upload path. For example, with "/a/b/n.spd" queued, a second "n.spd"
	 * from another folder clashes. Comparison is case-sensitive.
	 */
	public boolean checkExportFileDuplicate(String localFileName) {
		for (int j = 0; j < mDriveFiles.size(); j++) {
			if (mDriveFiles.get(j).getTitle().equals(localFileName) == true) {
				return true;
			}
		}

		for (int j = 0; j < mUploadFiles.size(); j++) {
			String filename = "";
			int index = mUploadFiles.get(j).path.lastIndexOf('/');
			filename = mUploadFiles.get(j).path.substring(index+1);
			if (filename.equals(localFileName) == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Queries the note database for entries under the folder path with a trailing "/" appended.
	 */
	public ArrayList<SpdInfoItem> getBrowerFileOrFolderFromLocal(String folder){
		return DbManager.getList(SNote.getInstance(),
				DbHelper.buildQuery(1, folder + "/" ), DbHelper.buildSortQuery(1, 0, 0));
	}

    /**
     * Two-way compare. Each client path, with the SD card root and one more character removed, is
     * matched against Drive folder chain plus title. No match means upload. When the MD5 values
     * differ, the newer side wins: a newer local file is uploaded, otherwise the Drive file is
     * downloaded. Equal checksums queue nothing.
     */
    public void getUploadList() {

        for (int i=0;i<mClientFiles.size();i++) {
			boolean find = false;
			java.io.File  localFile = new java.io.File(mClientFiles.get(i));
			String localFilePath = localFile.getPath();
			localFilePath = localFilePath.substring(GoogleDriveSyncUtils.SDCARD_PATH.length() + 1);
			for (int j = 0; j < mDriveFiles.size(); j++) {
				String driveFilePath = null;
				String subPath = getFilePathForDownload(mDriveFiles.get(j));
				if (subPath != null) {
					driveFilePath = subPath.concat("/" + mDriveFiles.get(j).getTitle());
				} else {
					driveFilePath = mDriveFiles.get(j).getTitle();
				}

				if (localFilePath.equals(driveFilePath) == false) {
					continue;
				} else {
					find = true;
					// Drive's checksum is compared ignoring case with getMD5's lowercase hex. A
					// local read failure gives "", which never matches.
					if (mDriveFiles.get(j).getMd5Checksum().equalsIgnoreCase(getMD5(localFile)) == false) {
						// Equal times fall to the download branch.
						if (mDriveFiles.get(j).getModifiedDate().getValue() <
							GoogleDriveSyncUtils.getLocalFileModifiedTime(mContext, localFile.getPath())) {
							mUploadFiles.add(new UploadList(mClientFiles.get(i)));
						} else {
							String subPath2 = getFilePathForDownload(mDriveFiles.get(j));
							mDownloadFiles.add(new DownloadList(subPath2, mDriveFiles.get(j)));
						}
					}
					// Only the first matching Drive entry is used.
					break;
				}
			}
			if (find == false) {
				mUploadFiles.add(new UploadList(mClientFiles.get(i)));
			}
		}
	}

	/**
     * make download File list for Import
     *
     * @return return download duplicate file_count.
     *
     * @exception UserRecoverableAuthIOException, GoogleAuthException, IOException.
     */
    public int MakeDowloadList() throws UserRecoverableAuthIOException, GoogleAuthException, IOException {

    	// Seeds the taken names with the local library's note names. It then walks mDriveFiles:
    	// folders recurse through SearchFolderInDrive, and top-level files are queued with a null
    	// savePath or recorded as clashes. mMultiSelect is set when queued plus clashing items
    	// exceed one. Returns the clash count.
    	mDownloadFiles.clear();
    	mExistFileList = getLibraryNoteList();
    	mDuplicateFileList.clear();

    	for (int i=0;i<mDriveFiles.size();i++) {
            if(mDriveFiles.get(i).getMimeType().equals("application/vnd.google-apps.folder")) {
				SearchFolderInDrive(mDriveFiles.get(i));
            } else {
            	if (checkImportFileDuplicate(mDriveFiles.get(i))) {
            		mDuplicateFileList.add(new DuplicateFileList(null, mDriveFiles.get(i)));
            	} else {
            		mDownloadFiles.add(new DownloadList(null, mDriveFiles.get(i)));
            		mExistFileList.add(mDriveFiles.get(i).getTitle());
            	}
            }
    	}

    	if (mDownloadFiles.size() + mDuplicateFileList.size() > 1) {
    		mMultiSelect = true;
		}

		return mDuplicateFileList.size();
	}

	/**
	 * Makes two queries per folder. Subfolders are added to mDriveFolders before recursing, so
	 * getFilePathForDownload can resolve their chain. Example: folder "A", known from the listing,
	 * holds "B", which holds "n.spd"; that file gets savePath "A/B". Deeper files are queued
	 * before this folder's own files.
	 */
	public void SearchFolderInDrive(File folder) throws UserRecoverableAuthIOException,
		GoogleAuthException, IOException {

		ArrayList<File> fileList;
		ArrayList<File> folderList;

		folderList = getBrowerFileOrFolderFromDrive(folder.getId(), false);

		fileList = getBrowerFileOrFolderFromDrive(folder.getId(), true);

		for (int i = 0; i < folderList.size(); i++) {
			mDriveFolders.add(folderList.get(i));
			SearchFolderInDrive(folderList.get(i));

		}

		for (int i = 0; i < fileList.size(); i++) {
			// The item query also returns folders, and checkImportFileDuplicate never flags a
			// folder, so folders are queued too. performDownload fetches only entries that have a
			// download URL.
			String subFilePath = getFilePathForDownload(fileList.get(i));
			if (checkImportFileDuplicate(fileList.get(i)) == true) {
				mDuplicateFileList.add(new DuplicateFileList(subFilePath, fileList.get(i)));
			} else {
				mDownloadFiles.add(new DownloadList(subFilePath, fileList.get(i)));
				mExistFileList.add(fileList.get(i).getTitle());
			}
		}
	}

	/**
	 * Folders never clash. A file clashes when its exact title is a taken name or a queued
	 * download title, whatever folder it sits in: "A/n.spd" and "B/n.spd" clash.
	 */
	public boolean checkImportFileDuplicate(File file) {
		String drivefilePath = null;
		if (file.getMimeType().equals("application/vnd.google-apps.folder") == false) {
			drivefilePath = file.getTitle();
			for (int i = 0; i < mExistFileList.size(); i++) {
				if (drivefilePath.equals(mExistFileList.get(i))) {
					return true;
				}
			}

			for (int i = 0; i < mDownloadFiles.size(); i++) {
				String localfilePath = mDownloadFiles.get(i).file.getTitle();
				if (drivefilePath.equals(localfilePath)) {
					return true;
				}
			}
		}
		return false;
	}

    /**
     * Returns the m_strName of each non-folder entry under the default local path, or an empty
     * list if the query returns null.
     */
    public ArrayList<String> getLibraryNoteList() {
		ArrayList<String> result = new ArrayList<String>();
		ArrayList<SpdInfoItem> itemlist = DbManager.getList(SNote.getInstance(),
				DbHelper.buildQuery(1, GoogleDriveSyncUtils.SNOTE_DEAULT_LOACAL_PATH),
				DbHelper.buildSortQuery(1, 0, 0));

		if (itemlist != null) {
			for (int j=0;j<itemlist.size();j++) {
				SpdInfoItem note = itemlist.get(j);
				if( note.m_bIsFolder == false ) {
					result.add(note.m_strName);
				}
			}
		}
		return result;
	}

    /**
     * Follows only the first parent. A root parent, or no parent, yields null; otherwise the
     * result is the slash-joined titles from the outermost known folder down, such as "A/B".
     */
    public String getFilePathForDownload(File file) {
		List<ParentReference> mParentRef = file.getParents();
		String mDrivePath = null;
		if (mParentRef.size() > 0 && mParentRef.get(0).getIsRoot() == false) {
			mDrivePath = findUpFolder(mParentRef.get(0).getId());
		}
		return mDrivePath;
	}

    /**
     * Looks up the id in mDriveFolders and recurses on that folder's first parent. The chain
     * stops, returning null at that level, at an id not in the list, such as the root. A null list
     * yields null.
     */
    public String findUpFolder(String id) {
		String mPath = null;
		String mDrivePath = null;

		if (mDriveFolders != null) {
			for(int i = 0;i < mDriveFolders.size(); i++) {
				if (id.equals(mDriveFolders.get(i).getId())) {
					mDrivePath = mDriveFolders.get(i).getTitle();
					mPath = findUpFolder(mDriveFolders.get(i).getParents().get(0).getId());
					if (mPath != null) {
						mDrivePath = mPath + "/" + mDrivePath;
					}
					break;
				}
			}
		} else {
			return null;
		}
		return mDrivePath;
	}

	//////////// Common APIs ////////////////////
    private File searchForSnoteFolder() throws UserRecoverableAuthIOException,
		GoogleAuthException, IOException {

		// Returns the first folder titled "SnoteData" whose first parent is the Drive root,
		// searching across pages, or null. Same-named folders elsewhere are ignored.
		com.google.api.services.drive.Drive.Files.List request =
			mDrive.files().list().setQ("mimeType = "
								   + "'application/vnd.google-apps.folder' "
								   + "and trashed = false and hidden = false and "
								   + "title = 'SnoteData'");
		do
		{
			FileList files = request.execute();
			for (File file : files.getItems())
			{
				if (file.getParents().size() > 0 &&
						file.getParents().get(0).getIsRoot())
				{
					return file;
				}
			}
			request.setPageToken(files.getNextPageToken());
		}
		while ((request.getPageToken() != null) &&
					(request.getPageToken().length() > 0));
		return null;
	}

    /**
     * Finds the root "SnoteData" folder, creating it at the Drive root when none exists.
     */
    public File getSnoteFolder() throws UserRecoverableAuthIOException,
		GoogleAuthException, IOException{
		File mFile = searchForSnoteFolder();

		if (mFile != null) {
			mFile.getId();
		} else {
			mFile = makeFolderInParents("SnoteData", null);
		}
		return mFile;
	}

    /**
     * Inserts a folder under parentId, or with no parent when parentId is null. The result is
     * appended to mDriveFolders so findUpFolder can resolve paths through it; that list must
     * already exist.
     */
    public File makeFolderInParents(String folderName, String parentId)
		throws UserRecoverableAuthIOException, GoogleAuthException, IOException {

		File mFile = new File();
		mFile.setTitle(folderName);
		mFile.setMimeType("application/vnd.google-apps.folder");

		if (parentId != null) {
			List<ParentReference> mParentRefList = new ArrayList<ParentReference>();
			ParentReference mParentRef = new ParentReference();
			mParentRef.setId(parentId);
			mParentRefList.add(mParentRef);
			mFile.setParents(mParentRefList);
		}

		File mFile1 = mDrive.files().insert(mFile).execute();
		mDriveFolders.add(mFile1);
		return mFile1;
	}

    /**
     * Uses saveName when given, else the local file name. An existing visible spd with that title
     * in the parent, or anywhere when parentId is null, gets its content replaced through update
     * with its fetched metadata. Otherwise a new spd is inserted.
     */
    public File upLoadFileInParent(java.io.File filepath
							   , String parentId, FileContent mFileContent, String saveName)
		throws UserRecoverableAuthIOException, GoogleAuthException, IOException {

		String fileName;

		if (saveName == null) {
			fileName = filepath.getName();
		} else {
			fileName = saveName;
		}

		File mFile = getFileOrFolderFromDrive(fileName, parentId, true);
		File mFile1;
		if (mFile != null) {
			mFile1 = mDrive.files().update(mFile.getId(), mFile, mFileContent).execute();
		} else {
		    mFile = new File();
			mFile.setTitle(fileName);
			mFile.setMimeType("application/spd");

			mFile.setMd5Checksum(getMD5(filepath));
			if (parentId != null) {
				List<ParentReference> mParentRefList = new ArrayList<ParentReference>();
				ParentReference mParentRef = new ParentReference();
				mParentRef.setId(parentId);
				mParentRefList.add(mParentRef);
				mFile.setParents(mParentRefList);
			}

			mFile1 = mDrive.files().insert(mFile, mFileContent).execute();
			mDriveFolders.add(mFile1);
		}

		return mFile1;
	}

    /**
     * With fildOrFolder true, only MIME type application/spd matches, so files recognized by
     * extension or as application/file are not found. Returns the first item of the first
     * non-empty page, or null.
     */
    public File getFileOrFolderFromDrive(String fileOrFolderName, String parentId, boolean fildOrFolder)
		throws UserRecoverableAuthIOException, GoogleAuthException, IOException {
		File mFile = null;
		if (fileOrFolderName == null)
		return mFile;

		String findQuery;
		if (fildOrFolder == true) {
			findQuery = "mimeType = 'application/spd' "+
					"and trashed = false and hidden = false";
		} else {
			findQuery = "mimeType = 'application/vnd.google-apps.folder' "+
					"and trashed = false and hidden = false";
		}

		if (parentId != null) {
			findQuery = findQuery.concat(" and '" + parentId + "' in parents");
		}

		if (fileOrFolderName != null) {
			// Quotes and backslashes in the name would otherwise break the query string
			String escapedName = fileOrFolderName.replace("\\", "\\\\").replace("'", "\\'");
			// Example: "it's.spd" is sent as it\'s.spd inside the quotes.
			findQuery = findQuery.concat(" and title = " + "'" + escapedName + "'");
		}
		com.google.api.services.drive.Drive.Files.List serverfile = mDrive.files().list();
		com.google.api.services.drive.Drive.Files.List request = serverfile.setQ(findQuery);

		do {
			FileList files = request.execute();
			for (File file : files.getItems()) {
				mFile = file;
				return mFile;
			}
			request.setPageToken(files.getNextPageToken());
		} while ((request.getPageToken() != null) && (request.getPageToken().length() > 0));

		return mFile;
	}

    /**
     * Mirrors a local folder chain under SnoteData. After the default root is stripped, everything
     * before the last '/' is split into folder names. Example: "A/B/n.spd" gives ["A","B"]; each
     * is found or created under the previous one, and the deepest is returned. A path with no '/'
     * past index 0 returns SnoteData itself.
     */
    public File makeDriveDirectoryFromPath(String path)
		throws UserRecoverableAuthIOException, GoogleAuthException, IOException {

		File mFile = null;
		String[] mSplit = null;

		if (path == null) {
			return null;
		}

		String mPath = path.substring(GoogleDriveSyncUtils.SNOTE_DEAULT_LOACAL_PATH.length());

		int mStrIndex = mPath.lastIndexOf("/");
		if (mStrIndex > 0) {
			String mTmp = mPath.substring(0, mStrIndex);
			mSplit = mTmp.split("/");
		}

		mFile = getSnoteFolder();
		String parentsID = mFile.getId();

		if (mSplit != null) {
			for (int i=0;i<mSplit.length;i++) {
				mFile = getFileOrFolderFromDrive(mSplit[i], parentsID, false);
				if (mFile == null) {
					mFile = makeFolderInParents(mSplit[i], parentsID);
					parentsID = mFile.getId();
					mDriveFolders.add(mFile);
				} else {
					parentsID = mFile.getId();
				}
			}
		}

		return mFile;
	}

	
	/**
	 * Same effect as discoonnectGoogleDrive.
	 */
	public void cancel() {    	
		mGoogleSyncTask.cancel(true);
	}
	///////////////////////////////////////////////////////////////////
	/// Callback for Progress and Connection
	///////////////////////////////////////////
    public interface OnGoogleSyncErrorCallbackListener {
    	/**
    	 * errorType values the code sends: 0 success, 99 success of the first connect, 1
    	 * IOException, 2 UserRecoverableAuthIOException, 3 GoogleAuthException, no client or
    	 * cancel, and 4 no network.
    	 */
    	abstract void onSyncErrorCallback(int errorType, Exception exception);
    }

    public interface OnGoogleSyncProgressUpdateListener {
    	/**
    	 * stepCount values: 0 when a task starts; 1 after a browse, or when clashes await a
    	 * choice; 2 when a transfer finishes; 3 when a duplicate pass had only cancelled entries
    	 * and nothing else was queued.
    	 */
    	abstract void  onSyncProgressUpdate(int stepCount);
    }

	public interface OnGoogleSyncBrowserCallbackListener {
    	/**
    	 * The shown code always passes null for driveTotalUsage.
    	 */
    	abstract void onSyncBrowserCallback(ArrayList<File> driveFiles
											,ArrayList<File> driveFolders, String driveTotalUsage);
	}

    public interface OnIsDuplicateFileListener {
    	abstract void onIsDuplicateFileCallback(ArrayList<DuplicateFileList> duplicateFileList,
    											ArrayList<String> existFileList,
    											boolean multiSelect);
	}


	/**
	 * One name clash. Import entries carry the Drive file and its savePath; export entries carry
	 * the local filePath. changedType stays null until SetDuplicateFileList is called, and the
	 * transfer code treats null like REPLACE.
	 */
	public static class DuplicateFileList {
		public enum CHANGED_TYPE {
			CANCEL,
			RENAMED,
			REPLACE
		}

		public String savePath = null;
		public com.google.api.services.drive.model.File file = null;
		public String filePath = null;

		public DuplicateFileList(String savepath, com.google.api.services.drive.model.File file) {
			this.savePath = savepath;
			this.file = file;
		}

		public DuplicateFileList(String savepath, String filepath) {
			this.savePath = savepath;
			this.filePath = filepath;
		}

		public String saveName = null;
		public CHANGED_TYPE changedType;

		/**
		 * saveName is read only when changedType is RENAMED.
		 */
		public void SetDuplicateFileList(CHANGED_TYPE changedType, String changedFileName){
			this.changedType = changedType;
			this.saveName = changedFileName;
		}
	}

	private static class UploadList {
		String path;
		public UploadList(String filePath) {
			path = filePath;
		}
	}

	/**
	 * savePath is null for top-level Drive files, else the folder chain such as "A/B".
	 */
	private static class DownloadList {
		String savePath;
		com.google.api.services.drive.model.File file;

		public DownloadList(String savepath, com.google.api.services.drive.model.File file) {
			this.savePath = savepath;
			this.file = file;
		}

	}

	/**
	 * Browse task. onPreExecute, on the UI thread, reports step 0 and rebuilds a missing client.
	 * The background lists "root" at depth 0, else mParentId. onPostExecute calls all three
	 * listeners even after an error, passing whatever lists exist.
	 */
	private AsyncTask<Integer, Integer, Integer> createAsyncTask() {
		return new AsyncTask<Integer, Integer, Integer>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mOnSyncProgressUpdateListener.onSyncProgressUpdate(0);
				if (mDrive == null) {
					mDrive = getDriveService(mAccount);
				}
			}

			@Override
			protected Integer doInBackground(Integer... arg0) {
				int returnValue = 0;
				if (mDrive == null) {
					return 3;
				} else {
					try	{
						if (mFolderDepth == 0) {
							getBrowerFromDrive("root");
						} else {
							getBrowerFromDrive(mParentId);
						}
					} catch (UserRecoverableAuthIOException e) {
						Log.e("GoogleDriveSyncManager", "UserRecoverableAuthIOException");
						mException = e;
						returnValue	= 2;
					} catch (GoogleAuthException e) {
						e.printStackTrace();
						Log.e("GoogleDriveSyncManager", "GoogleAuthException");
						mException = e;
						returnValue	= 3;
					} catch (IOException e) {
						e.printStackTrace();
						Log.e("GoogleDriveSyncManager", "IOException");
						mException = e;
						returnValue = 1;
					}
				}
				return returnValue;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// Only a successful first connect becomes 99; error codes pass through unchanged.
				if (mConnectCheckValue == true && result == 0) {
					result = 99;
				}
				mOnSyncErrorCallbackListener.onSyncErrorCallback(result, mException);
				mOnSyncProgressUpdateListener.onSyncProgressUpdate(1);
				mOnGoogleSyncBrowserCallbackListener.onSyncBrowserCallback(mDriveFiles, mDriveFolders, null);
			}

			@Override
			protected void onCancelled() {
				// Under the AsyncTask contract, a cancelled task skips onPostExecute. The caller
				// receives error 3, and cleanUp resets the shared state.
				super.onCancelled();
				mOnSyncErrorCallbackListener.onSyncErrorCallback(3, mException);
				cleanUp();
			}
		};
	}

	/**
	 * Transfer task. It builds the import or export lists and transfers the items without clashes
	 * in the same background run. duplicateFile belongs to this task instance. After a clash count
	 * above 0, the caller gets the clash list and must later call performDuplicated; otherwise the
	 * browser callback receives the listing as it stood, not refreshed.
	 */
	private AsyncTask<Integer, Integer, Integer> fileTransferAsyncTask() {
		return new AsyncTask<Integer, Integer, Integer>() {
			int duplicateFile = 0;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (mDrive == null) {
					mDrive = getDriveService(mAccount);
				}

				// Reset before list building, because makeUploadList only ever sets the flag to
				// true.
				mMultiSelect = false;
				mOnSyncProgressUpdateListener.onSyncProgressUpdate(0);
			}

			@Override
			protected Integer doInBackground(Integer... arg0) {
				int returnValue = 0;
				if (mDrive == null) {
					return 3;
				} else {
					try	{
						if (mSyncMode == 1) {
							duplicateFile = MakeDowloadList();
							performDownload();
						} else {
							duplicateFile = makeUploadList();
							performUpload();
						}
					} catch (UserRecoverableAuthIOException e) {
						Log.e("GoogleDriveSyncManager", "UserRecoverableAuthIOException");
						mException = e;
						returnValue	= 2;
					} catch (GoogleAuthException e) {
						e.printStackTrace();
						Log.e("GoogleDriveSyncManager", "GoogleAuthException");
						mException = e;
						returnValue	= 3;
					} catch (IOException e) {
						e.printStackTrace();
						Log.e("GoogleDriveSyncManager", "IOException");
						mException = e;
						returnValue = 1;
					}
				}
				return returnValue;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				mOnSyncErrorCallbackListener.onSyncErrorCallback(result, mException);
				// duplicateFile is set as soon as the lists are built, so an exception during the
				// transfer still leads to the duplicate callback.
				if (duplicateFile != 0) {
					mOnSyncProgressUpdateListener.onSyncProgressUpdate(1);
					mOnIsDuplicateFileListener.onIsDuplicateFileCallback(mDuplicateFileList,
							 mExistFileList, mMultiSelect);
				} else {
					mOnSyncProgressUpdateListener.onSyncProgressUpdate(2);
					mOnGoogleSyncBrowserCallbackListener.onSyncBrowserCallback(mDriveFiles, mDriveFolders, null);
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				mOnSyncErrorCallbackListener.onSyncErrorCallback(3, mException);
				cleanUp();
			}
		};
	}

	/**
	 * Duplicate pass. It transfers the clash list in the direction given by mSyncMode and then
	 * reports whether anything was transferred.
	 */
	private AsyncTask<Integer, Integer, Integer> duplicatedFileTransferAsyncTask() {
		return new AsyncTask<Integer, Integer, Integer>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (mDrive == null) {
					mDrive = getDriveService(mAccount);
				}
				mOnSyncProgressUpdateListener.onSyncProgressUpdate(0);
			}

			@Override
			protected Integer doInBackground(Integer... arg0) {
				int returnValue = 0;
				if (mDrive == null) {
					return 3;
				} else {
					try {
						if (mSyncMode == 1) {
							performduplicatedDownload();
						} else {
							performduplicatedUpload();
						}
					} catch (UserRecoverableAuthIOException e) {
						Log.e("GoogleDriveSyncManager", "UserRecoverableAuthIOException");
						mException = e;
						returnValue	= 2;
					} catch (GoogleAuthException e) {
						e.printStackTrace();
						Log.e("GoogleDriveSyncManager", "GoogleAuthException");
						mException = e;
						returnValue	= 3;
					} catch (IOException e) {
						e.printStackTrace();
						Log.e("GoogleDriveSyncManager", "IOException");
						mException = e;
						returnValue = 1;
					}
				}
				return returnValue;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				mOnSyncErrorCallbackListener.onSyncErrorCallback(result, mException);

				boolean check = false;
				// These are still the lists from the first pass, so any item already transferred
				// without a clash counts as activity.
				if (mDownloadFiles.size() != 0 || mUploadFiles.size() != 0) {
					check = true;
				} else {
					for (int i=0; i < mDuplicateFileList.size(); i++) {
						if (mDuplicateFileList.get(i).changedType !=
							com.samsung.android.snote.control.core.async.google.GoogleDriveSyncManager.DuplicateFileList.CHANGED_TYPE.CANCEL) {
							check = true;
						}
					}
				}

				if (check == true) {
					mOnSyncProgressUpdateListener.onSyncProgressUpdate(2);
				} else {
					mOnSyncProgressUpdateListener.onSyncProgressUpdate(3);
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				mOnSyncErrorCallbackListener.onSyncErrorCallback(3, mException);
				cleanUp();
			}
		};
	}
}
