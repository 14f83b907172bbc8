/*
 * Runs the second phase of a Drive sync after conflicts were resolved, sharing all state with
 * GoogleDriveSyncManager. onPreExecute creates the Drive service if missing and reports state 0.
 * The background step downloads or uploads the conflict files depending on progressCount.
 * onPostExecute passes the result code and stored exception to resultListener, then reports state
 * 2 with the root file count, or state 3 when nothing remains. Cancellation reports code 3 and
 * calls cleanup.
 */
package com.samsung.android.snote.control.core.drive;

import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.samsung.android.snote.library.log.Logger;

import java.io.IOException;

public final class ConflictSyncTask extends AsyncTask {
	final GoogleDriveSyncManager manager;

	public ConflictSyncTask(GoogleDriveSyncManager googleDriveSyncManager) {
		this.manager = googleDriveSyncManager;
	}

	protected final Object doInBackground(Object[] params) {
		return runSync();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		// onPostExecute calls resultListener without this check, so it must be set before the task
		// runs to completion.
		if (this.manager.resultListener != null) {
			this.manager.resultListener.onError(Integer.valueOf(3), this.manager.error);
		}
		this.manager.cleanup();
	}

	protected final void onPostExecute(Object obj) {
		boolean hasChanges = true;
		int count = 0;
		Integer result = (Integer) obj;
		super.onPostExecute(result);
		// Called with code 0 on success too, so the listener decides what to treat as an error.
		this.manager.resultListener.onError(result, this.manager.error);
		// With nothing pending, there is only work left if some conflict was not cancelled.
		if (this.manager.pendingDownloads.size() == 0 && this.manager.localFiles.size() == 0) {
			// E.g. no pending downloads, no local files and two conflicts both CANCEL gives state
			// 3; a single REPLACE among them gives state 2.
			hasChanges = false;
			for (int i = 0; i < this.manager.conflictFiles.size(); i++) {
				if (this.manager.conflictFiles.get(i).status != ConflictResolution.CANCEL) {
					hasChanges = true;
				}
			}
		}
		if (hasChanges) {
			ProgressCallback progressCallback = this.manager.progressListener;
			if (this.manager.rootFiles != null) {
				count = this.manager.rootFiles.size();
			}
			progressCallback.onProgress(2, count);
		} else {
			this.manager.progressListener.onProgress(3, 0);
		}
	}

	protected final void onProgressUpdate(Object[] objArr) {
		super.onProgressUpdate((Integer[]) objArr);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before runSync, whose null check returns code 3 if creation still
		// left drive null.
		if (this.manager.drive == null) {
			this.manager.drive = this.manager.createDriveService(this.manager.account);
		}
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
			// progressCount 1 selects the download direction; any other value uploads.
			if (this.manager.progressCount == 1) {
				this.manager.downloadConflictFiles();
			} else {
				this.manager.uploadConflictFiles();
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
