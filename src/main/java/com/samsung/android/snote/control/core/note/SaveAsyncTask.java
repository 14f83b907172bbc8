/*
 * Saves the current note on a background thread while a dialog is shown. Before running, it turns
 * the autosave service off. Afterwards, whether the save finished or was cancelled, processResult
 * closes the dialog, reports the result to the ITaskResponse and turns the service back on. In
 * save-as mode, thumbnails that have files are first read back into memory before the note is
 * saved.
 */
package com.samsung.android.snote.control.core.note;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.ui.note.NoteActionBar;

import java.io.File;

public class SaveAsyncTask extends AsyncTask<Void, Void, Boolean> {
	private final Dialog mDialog;
	private final ITaskResponse mResponse;
	private final NoteAutoSaveService mService;
	private boolean mIsRunning = false;
	private final Note mNote;
	private final NoteActionBar.NoteSaveMode mSaveMode;

	public SaveAsyncTask(Dialog dialog, NoteAutoSaveService service, ITaskResponse response, NoteActionBar.NoteSaveMode mode) {
		mDialog = dialog;
		mResponse = response;
		mService = service;
		mNote = new Note();
		mSaveMode = mode;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mService != null) {
			mService.setServiceState(false);
		}
		mDialog.show();
	}

	private void copyThumbnailForSaveAs() {
		for (int i = 0; i < mNote.getTotalPageCount(); i++) {
			// getPageThumbImage also raises refCount for pages that hold a bitmap.
			if (mNote.getPageThumbnail().getPageThumbImage(i) == null) {
				File tempFile = mNote.getPageThumbnail().getPageThumbFile(i);
				if (tempFile != null) {

					InsertThumbnailItem(tempFile, i);
				}
			}
			else {
				File tempFile = mNote.getPageThumbnail().getPageThumbFile(i);
				if (tempFile != null) {

					InsertThumbnailItem(tempFile, i);
				}
			}
		}
	}

	private void InsertThumbnailItem(File tempFile, int i) {
		Bitmap tempBmp = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
		if (tempBmp != null) {
			// The entry is replaced by one holding the decoded bitmap and no file. The old entry's
			// file is deleted if it is a temp file and queued otherwise, and the null file makes
			// isChanged report the page.
			mNote.getPageThumbnail().removePageItem(i);
			mNote.getPageThumbnail().addThumbInfo(i, tempBmp, null);
		}
	}

	@Override
	protected Boolean doInBackground(Void... arg) {
		boolean ret = true;
		// A second run on the same instance is refused and reported as a failure through
		// onCancelled.
		if (mIsRunning == true) {
			this.onCancelled(true);
			ret = false;
		} else {
			mIsRunning = true;
			if (mSaveMode == NoteActionBar.NoteSaveMode.SAVE_AS_MODE) {
				copyThumbnailForSaveAs();
			}
			mNote.createThumbnailCurrentPageForced();
			mNote.saveNote(false, mSaveMode);
		}
		return ret;
	}

	@Override
	protected void onCancelled(Boolean result) {
		super.onCancelled(result);
		// Cancellation always reports false to the response.
		processResult(false);
		mIsRunning = false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		processResult(result);
		mIsRunning = false;
	}

	private void processResult(Boolean result) {
		if (mDialog != null && mDialog.isShowing() == true) {
			mDialog.dismiss();
		}
		if (mResponse != null) {
			mResponse.onResponse(result);
		}

		if (mService != null) {
			mService.setServiceState(true);
		}
	}

	public boolean isSaveRunning() {
		return mIsRunning;
	}

}
