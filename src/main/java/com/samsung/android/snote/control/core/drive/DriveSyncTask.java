/*
 * Fills the owner's Drive file lists on a background thread and reports the outcome on the UI
 * thread. onPreExecute starts progress and builds the Drive service if none exists. runSync then
 * either fetches the whole listing into allFiles, allFolders and the root lists (syncMode 0 with
 * fullSync), or refilters the cached allFiles and allFolders by a parent id, which needs those
 * lists filled by an earlier full listing. onPostExecute reports a result code, ends progress and
 * hands rootFiles and rootFolders to the change listener. onCancelled reports code 3 and clears
 * the owner's state.
 */
package com.samsung.android.snote.control.core.drive;

import android.os.AsyncTask;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.samsung.android.snote.library.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class DriveSyncTask extends AsyncTask<Integer, Integer, Integer> {
	/**
	 * All shared state lives in the owner's fields, which this task reads and replaces directly.
	 */
	private final GoogleDriveSyncManager owner;

	DriveSyncTask(GoogleDriveSyncManager owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected final Integer doInBackground(Integer... params) {
		return runSync();
	}

	@Override
	protected final void onPostExecute(Integer result) {
		super.onPostExecute(result);
		
		// A successful full listing is reported as 99 instead of 0; codes 1, 2 and 3 pass
		// unchanged.
		if (owner.fullSync && result == 0)
			result = 99;

		// onError is called on success too, with 0 or 99, and owner.error may then be null.
		owner.resultListener.onError(result, owner.error);
		// Ends the progress that onPreExecute started with onProgress(0, 0).
		owner.progressListener.onProgress(1, 0);
		owner.changeListener.onFilesReady(owner.rootFiles, owner.rootFolders, null);
	}
	
	@Override
	protected final void onProgressUpdate(Integer... params) {
		super.onProgressUpdate(params);
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		owner.progressListener.onProgress(0, 0);
		// The service is built before doInBackground runs; if it is still null there, runSync
		// returns 3.
		if (owner.drive == null)
			owner.drive = owner.createDriveService(owner.account);
	}
	
	private Integer runSync()
	{
		// Result codes: 0 success, 1 IOException, 2 UserRecoverableAuthIOException, 3 no Drive
		// service.
		int result = 0;

		// The do/while(false) lets the null check break straight to the single return.
		do {
			if (owner.drive == null) {
				result = 3;
				break;
			}

			try {
				String folderId = "root"; //Google Drive root

				// syncMode 0 with fullSync refetches everything, syncMode 0 without it refilters
				// the root, and any other mode filters by owner.parentId.
				if (owner.syncMode == 0) {
					if(owner.fullSync){
						
						// The old lists are cleared before being replaced, so a list handed out by
						// an earlier onFilesReady is emptied too.
						if (owner.rootFolders != null) {
							owner.rootFolders.clear();
							owner.rootFolders = null;
						}
						if (owner.rootFiles != null) {
							owner.rootFiles.clear();
							owner.rootFiles = null;
						}

						owner.rootFolders = new ArrayList<File>();
						owner.rootFiles = new ArrayList<File>();
						if (owner.allFolders != null) {
							owner.allFolders.clear();
							owner.allFolders = null;
						}
						if (owner.allFiles != null) {
							owner.allFiles.clear();
							owner.allFiles = null;
						}
	
						owner.allFolders = new ArrayList<File>();
						owner.allFiles = new ArrayList<File>();
						// Only untrashed, unhidden items are requested; pages are read until the
						// page token is empty.
						Drive.Files.List request = owner.drive.files().list().setQ("trashed = false and hidden = false");
						ArrayList<File> listFile = new ArrayList<File>();
						ArrayList<File> snbFile = new ArrayList<File>();
						ArrayList<File> listFolder = new ArrayList<File>();
						
						do {
							FileList files = request.execute();
							if (files != null) {
								List<File> itemlist = files.getItems();
								// Sorting is per page, so order by modified date holds only within
								// each page.
								Collections.sort(itemlist, new ModifiedDateComparator());
								for (File file : itemlist) {
									String extend = null;
									int len = 0;
	
									// Items with no parents are skipped.
									if (file.getParents().size() > 0) {
										if (file.getMimeType().equals("application/spd"))
											listFile.add(file);
										else if (file.getMimeType().equals("application/file"))
											snbFile.add(file);
										else if (file.getMimeType().equals("application/vnd.google-apps.folder"))
											listFolder.add(file);
										else {
											// Other types are matched by the last three characters
											// of the title, ignoring case: "Memo.SPD" gives "SPD"
											// and goes to listFile, while a title of three
											// characters or fewer, such as "spd", is skipped.
											if (file.getTitle() == null)
												continue;
	
											len = file.getTitle().length();
											if (len <= 3)
												continue;
	
											extend = file.getTitle().substring(len - 3, len);
											if (extend.equalsIgnoreCase("spd"))
												listFile.add(file);
											else if (extend.equalsIgnoreCase("snb"))
												snbFile.add(file);
										}
									}
								}
								request.setPageToken(files.getNextPageToken());
							}
						} while (request.getPageToken() != null && request.getPageToken().length() > 0);
						// spd notes are added before snb notes, so allFiles keeps that order; root
						// membership is judged by the first parent only.
						for (File file : listFile) {
							owner.allFiles.add(file);
							List parents = file.getParents();
							ParentReference parent = (ParentReference) parents.get(0);

							if (parent.getIsRoot())
								owner.rootFiles.add(file);
						}
						for (File file : snbFile) {
							owner.allFiles.add(file);
							List parents = file.getParents();
							ParentReference parent = (ParentReference) parents.get(0);

							if (parent.getIsRoot())
								owner.rootFiles.add(file);
						}
						for (File file : listFolder) {
							owner.allFolders.add(file);
							List parents = file.getParents();
							ParentReference parent = (ParentReference) parents.get(0);
							if (parent.getIsRoot())
								owner.rootFolders.add(file);
						}
						listFile.clear();
						snbFile.clear();
						listFolder.clear();
					}else{
						folderId = "root";
	
						if (owner.rootFolders != null) {
							owner.rootFolders.clear();
							owner.rootFolders = null;
						}
						if (owner.rootFiles != null) {
							owner.rootFiles.clear();
							owner.rootFiles = null;
						}
	
						owner.rootFolders = new ArrayList<File>();
						owner.rootFiles = new ArrayList<File>();
	
						if (folderId.equals("root")) { //Google Drive root special case
							for (File file : owner.allFolders) {
								List parents = file.getParents();
								ParentReference parent = (ParentReference) parents.get(0);
	
								if (parent.getIsRoot())
									owner.rootFolders.add(file);
							}
							for (File file : owner.allFiles) {
								List parents = file.getParents();
								ParentReference parent = (ParentReference) parents.get(0);
	
								if (parent.getIsRoot())
									owner.rootFiles.add(file);
							}
						} else { //Other folders
							for (File file : owner.allFolders) {
								List parents = file.getParents();
								ParentReference parent = (ParentReference) parents.get(0);
	
								if (parent.getId().equals(folderId))
									owner.rootFolders.add(file);
							}
							for (File file : owner.allFiles) {
								List parents = file.getParents();
								ParentReference parent = (ParentReference) parents.get(0);
	
								if (parent.getId().equals(folderId))
									owner.rootFiles.add(file);
							}
						}
					}
				} else {
					// The literal "root" is matched through the parent's isRoot flag; any other id
					// must equal the first parent's id, so parentId "abc" keeps only items whose
					// first parent id is "abc".
					folderId= owner.parentId;
					
					if (owner.rootFolders != null) {
						owner.rootFolders.clear();
						owner.rootFolders = null;
					}
					if (owner.rootFiles != null) {
						owner.rootFiles.clear();
						owner.rootFiles = null;
					}

					owner.rootFolders = new ArrayList<File>();
					owner.rootFiles = new ArrayList<File>();

					if (folderId.equals("root")) { //Google Drive root special case
						for (File file : owner.allFolders) {
							List parents = file.getParents();
							ParentReference parent = (ParentReference) parents.get(0);

							if (parent.getIsRoot())
								owner.rootFolders.add(file);
						}
						for (File file : owner.allFiles) {
							List parents = file.getParents();
							ParentReference parent = (ParentReference) parents.get(0);

							if (parent.getIsRoot())
								owner.rootFiles.add(file);
						}
					} else { //Other folders
						for (File file : owner.allFolders) {
							List parents = file.getParents();
							ParentReference parent = (ParentReference) parents.get(0);

							if (parent.getId().equals(folderId))
								owner.rootFolders.add(file);
						}
						for (File file : owner.allFiles) {
							List parents = file.getParents();
							ParentReference parent = (ParentReference) parents.get(0);

							if (parent.getId().equals(folderId))
								owner.rootFiles.add(file);
						}
					}
				} 
			} catch (UserRecoverableAuthIOException e) {
				// The exception is kept in owner.error and passed with code 2 by onPostExecute.
				Logger.d("GoogleDriveSyncManager", "UserRecoverableAuthIOException");
				owner.error = e;
				result = 2;
			} catch (IOException e) {
				// Any other I/O failure, including one partway through paging, leaves the lists
				// partly filled and returns 1.
				e.printStackTrace();
				Logger.d("GoogleDriveSyncManager", "IOException");
				owner.error = e;
				result = 1;
			}
		} while (false);

		return result;
	}
	
	@Override
	protected final void onCancelled() {
		super.onCancelled();
		
		// Cancelling reports 3, the same code as a missing Drive service.
		if (owner.resultListener != null) owner.resultListener.onError(3, owner.error);
		// changeListener, allFiles and allFolders are kept, but resultListener and
		// progressListener become null, so they must be set again before the next task runs.
		owner.localFiles = null;
		owner.pendingDownloads = null;
		owner.localPaths = null;
		owner.titles = null;
		owner.rootFolders = null;
		owner.rootFiles = null;
		owner.drive = null;
		owner.remoteFiles = null;
		owner.localIndexes = null;
		owner.resultListener = null;
		owner.progressListener = null;
		owner.error = null;
		owner.hasMultiple = false;
		owner.conflictFiles = null;
		owner.fullSync = false;
	}
}
