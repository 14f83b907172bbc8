/*
 * Runs the first phase of a Drive sync on a background thread, using state held by
 * GoogleDriveSyncManager. With progressCount 1 it adds the selected files, then prepares and
 * downloads them; otherwise it prepares and uploads local files, keeping the preparation result in
 * resultCode. onPostExecute reports the result code, then either hands the conflicts to
 * syncListener when resultCode is nonzero, or reports state 2 and, for uploads, the refreshed root
 * lists.
 */
package com.samsung.android.snote.control.core.drive;

import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.samsung.android.snote.library.log.Logger;

import java.io.IOException;

final class UploadSyncTask extends AsyncTask {
	final GoogleDriveSyncManager manager;
	/**
	 * Written by runSync on the background thread and read in onPostExecute, which AsyncTask runs
	 * after doInBackground.
	 */
	int resultCode = 0;

	UploadSyncTask(GoogleDriveSyncManager googleDriveSyncManager) {
		this.manager = googleDriveSyncManager;
	}

	protected final Object doInBackground(Object[] params) {
		return runSync();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		if (this.manager.resultListener != null) {
			this.manager.resultListener.onError(Integer.valueOf(3), this.manager.error);
		}
		this.manager.cleanup();
	}

	protected final void onPostExecute(Object obj) {
		int count = 0;
		Integer result = (Integer) obj;
		super.onPostExecute(result);
		this.manager.resultListener.onError(result, this.manager.error);
		// A nonzero preparation result takes the conflict path: state 1 is reported and the
		// conflict list goes to syncListener instead of the normal completion.
		if (this.resultCode != 0) {
			this.manager.progressListener.onProgress(1, 0);
			this.manager.syncListener
					.onConflictsResolved(this.manager.conflictFiles, this.manager.titles, this.manager.hasMultiple);
			return;
		}
		ProgressCallback progressCallback = this.manager.progressListener;
		if (this.manager.rootFiles != null) {
			count = this.manager.rootFiles.size();
		}
		progressCallback.onProgress(2, count);
		// Download runs skip onFilesReady, so the listener gets root lists only after uploads.
		if (!(this.manager.progressCount == 1)) {
			this.manager.changeListener.onFilesReady(this.manager.rootFiles, this.manager.rootFolders, null);
		}
	}

	protected final void onProgressUpdate(Object[] objArr) {
		super.onProgressUpdate((Integer[]) objArr);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		if (this.manager.drive == null) {
			this.manager.drive = this.manager.createDriveService(this.manager.account);
		}
		// Clears the manager's cancelled flag before work starts; ConflictSyncTask does not.
		this.manager.setCancelled(false);
		this.manager.progressListener.onProgress(0, 0);
	}

	// Returns 0 on success, 1 on an I/O failure, 2 when the user has to grant access again
	// and 3 when there is no Drive service or authorization failed.
	private Integer runSync() {
		int result = 0;
		if (this.manager.drive == null) {
			return Integer.valueOf(3);
		}
		try {
			if (this.manager.progressCount == 1) {
				this.manager.addSelectedFiles();
				this.resultCode = this.manager.prepareDownloads();
				// Downloads run even when prepareDownloads returned nonzero; the conflicts are
				// reported afterwards.
				this.manager.downloadFiles();
			} else {
				this.resultCode = this.manager.prepareUploads();
				this.manager.uploadLocalFiles();
			}
		} catch (UserRecoverableAuthIOException e) {
			Logger.d("GoogleDriveSyncManager", "UserRecoverableAuthIOException");
			this.manager.error = e;
			result = 2;
		} catch (GoogleAuthException e) {
			e.printStackTrace();
			Logger.d("GoogleDriveSyncManager", "GoogleAuthException");
			this.manager.error = e;
			result = 3;
		} catch (IOException e) {
			e.printStackTrace();
			Logger.d("GoogleDriveSyncManager", "IOException");
			this.manager.error = e;
			result = 1;
		}
		return Integer.valueOf(result);
	}
}
